/*
 * Holds the settings bound from properties under fint.hazelcast: the classpath XML file name
 * (default fint-hazelcast.xml), optional static member addresses, and optional Kubernetes
 * discovery settings.
 */
package no.talberel.hazelcast;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "fint.hazelcast")
public class FintHazelcast {
    String config = "fint-hazelcast.xml";
    String[] members;
    Kubernetes kubernetes;

    @Data
    public static class Kubernetes {
        boolean enabled;
        String namespace;
        String serviceName;
        String labelName;
        String labelValue;
    }
}
