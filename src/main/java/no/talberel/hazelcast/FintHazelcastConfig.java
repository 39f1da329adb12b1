/*
 * Builds the Hazelcast Config bean from the imported FintHazelcast properties. It loads the XML
 * file and switches off multicast, TCP/IP and auto-detection joining. It then turns TCP/IP back on
 * when member addresses are listed, and Kubernetes discovery when that is enabled.
 */
package no.talberel.hazelcast;

import com.hazelcast.config.ClasspathXmlConfig;
import com.hazelcast.config.Config;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.util.StringUtils;

@Configuration
@Import(FintHazelcast.class)
public class FintHazelcastConfig {
    private static final Logger log = LoggerFactory.getLogger(FintHazelcastConfig.class);

    @Bean
    public Config hazelcastConfig(FintHazelcast config) {
        // Lombok's generated toString prints every bound property, including the member list and
        // Kubernetes fields.
        log.info("config = {}", config);

        // The name is read as a classpath resource; with no property set it is fint-hazelcast.xml.
        Config cfg = new ClasspathXmlConfig(config.config);
        // Multicast, TCP/IP and auto-detection joining are switched off whatever the XML says, so
        // only the members list or Kubernetes settings below can turn joining on.
        cfg.getNetworkConfig().getJoin().getMulticastConfig().setEnabled(false);
        cfg.getNetworkConfig().getJoin().getTcpIpConfig().setEnabled(false);
        cfg.getNetworkConfig().getJoin().getAutoDetectionConfig().setEnabled(false);

        // A null or empty members array leaves TCP/IP joining off. With two addresses, both are
        // added before TCP/IP is enabled.
        if (config.members != null && config.members.length > 0) {
            Arrays.stream(config.members).forEach(cfg.getNetworkConfig().getJoin().getTcpIpConfig()::addMember);
            cfg.getNetworkConfig().getJoin().getTcpIpConfig().setEnabled(true);
        }

        // This needs both a kubernetes block and enabled=true. It can run alongside TCP/IP when
        // members are also set.
        if (config.kubernetes != null && config.kubernetes.enabled) {
            cfg.getNetworkConfig().getJoin().getKubernetesConfig().setEnabled(true);
            // Each Kubernetes property is set only when it is non-null and non-empty, so a blank
            // value leaves that key unset.
            if (!StringUtils.isEmpty(config.kubernetes.namespace)) {
                cfg.getNetworkConfig().getJoin().getKubernetesConfig().setProperty("namespace", config.kubernetes.namespace);
            }
            if (!StringUtils.isEmpty(config.kubernetes.serviceName)) {
                cfg.getNetworkConfig().getJoin().getKubernetesConfig().setProperty("service-name", config.kubernetes.serviceName);
            }
            if (!StringUtils.isEmpty(config.kubernetes.labelName)) {
                cfg.getNetworkConfig().getJoin().getKubernetesConfig().setProperty("service-label-name", config.kubernetes.labelName);
            }
            if (!StringUtils.isEmpty(config.kubernetes.labelValue)) {
                cfg.getNetworkConfig().getJoin().getKubernetesConfig().setProperty("service-label-value", config.kubernetes.labelValue);
            }
        }

        return cfg;
    }
}
