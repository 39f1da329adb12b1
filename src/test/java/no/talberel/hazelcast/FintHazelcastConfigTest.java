/*
 * Checks how FintHazelcastConfig builds the join part of the Hazelcast Config bean from
 * fint.hazelcast properties. Each test starts a fresh context with its own property values, reads
 * the JoinConfig through one helper and asserts which discovery mechanisms are enabled, or that
 * startup fails.
 */
package no.talberel.hazelcast;

import static org.assertj.core.api.Assertions.assertThat;

import com.hazelcast.config.Config;
import com.hazelcast.config.JoinConfig;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationContext;

class FintHazelcastConfigTest {
    /**
     * Properties auto-configuration lets the fint.hazelcast values be bound; each run builds a new
     * context, so tests share no state.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class))
            .withUserConfiguration(FintHazelcastConfig.class);

    private static JoinConfig join(ApplicationContext context) {
        // getBean by type fails the test unless exactly one Config bean exists.
        return context.getBean(Config.class).getNetworkConfig().getJoin();
    }

    @Test
    void defaultResourceJoinsNobody() {
        // With no properties set, multicast, TCP/IP, Kubernetes and auto-detection must all stay
        // disabled.
        runner.run(context -> {
            JoinConfig join = join(context);
            assertThat(join.getMulticastConfig().isEnabled()).isFalse();
            assertThat(join.getTcpIpConfig().isEnabled()).isFalse();
            assertThat(join.getKubernetesConfig().isEnabled()).isFalse();
            assertThat(join.getAutoDetectionConfig().isEnabled()).isFalse();
        });
    }

    @Test
    void membersTurnTcpIpOn() {
        runner.withPropertyValues("fint.hazelcast.members=127.0.0.1:5701,127.0.0.1:5702").run(context -> {
            JoinConfig join = join(context);
            assertThat(join.getTcpIpConfig().isEnabled()).isTrue();
            // Order is checked too: the comma-separated value becomes the member list in the order
            // given.
            assertThat(join.getTcpIpConfig().getMembers()).containsExactly("127.0.0.1:5701", "127.0.0.1:5702");
        });
    }

    @Test
    void kubernetesSetsGivenPropertiesOnly() {
        runner.withPropertyValues("fint.hazelcast.kubernetes.enabled=true", "fint.hazelcast.kubernetes.namespace=fint",
                "fint.hazelcast.kubernetes.service-name=cache", "fint.hazelcast.kubernetes.label-name=").run(context -> {
            JoinConfig join = join(context);
            assertThat(join.getKubernetesConfig().isEnabled()).isTrue();
            assertThat(join.getKubernetesConfig().getProperty("namespace")).isEqualTo("fint");
            assertThat(join.getKubernetesConfig().getProperty("service-name")).isEqualTo("cache");
            // The empty label-name value must leave service-label-name unset rather than stored as
            // an empty string.
            assertThat(join.getKubernetesConfig().getProperty("service-label-name")).isNull();
        });
    }

    @Test
    void missingResourceFailsStart() {
        // Naming a resource that cannot be found must make context startup fail.
        runner.withPropertyValues("fint.hazelcast.config=no-such.xml")
                .run(context -> assertThat(context).hasFailed());
    }
}
