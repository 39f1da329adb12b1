/*
 * Starts a Spring Boot application that imports FintHazelcastConfig, giving that configuration a
 * full context to run in.
 */
package example;

import no.talberel.hazelcast.FintHazelcastConfig;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

@SpringBootApplication
@Import(FintHazelcastConfig.class)
public class ExampleApplication {
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
