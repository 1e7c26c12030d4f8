/*
 * Builds a manual RMI peer provider for Ehcache, registering one peer per URL template for every
 * configured server IP except this host's own. The rmiUrls property holds templates separated by
 * "|", and serverIp holds IPs separated the same way. Each template is filled in with each remote
 * IP.
 */
package com.selmedor.platform.core.cache;

import com.selmedor.platform.core.logger.CommonLogger;
import com.selmedor.platform.core.util.ToolConsts;

import java.text.MessageFormat;
import java.util.Properties;
import java.util.StringTokenizer;

import net.sf.ehcache.distribution.CacheManagerPeerProvider;
import net.sf.ehcache.distribution.ManualRMICacheManagerPeerProvider;
import net.sf.ehcache.distribution.RMICacheManagerPeerProviderFactory;
import net.sf.ehcache.util.PropertyUtil;

/**
 * 重构RMI分布式缓存节点提供工厂，跳过本机ip注册其它服务器节点
 */
public class RMICacheManagerPeerProviderFactoryImpl extends RMICacheManagerPeerProviderFactory {
    /**
     * RMI urls of peers to connect to.
     */
    private static final String RMI_URLS = "rmiUrls";
    /**
     * RMI url delimiter.
     */
    private static final String URL_DELIMITER = "|";

    /**
     * 系统配置项：服务器ip地址
     */
    private static final String CONFIG_KEY_IP = "serverIp";

    /**
     * Creates a ManualRMICacheManagerPeerProvider according to configuration in ehcache.xml
     *
     * @param properties from the &lt;cacheManagerPeerProviderFactory&gt; element
     */
    protected CacheManagerPeerProvider createManuallyConfiguredCachePeerProvider(Properties properties) {
        String rmiUrls = PropertyUtil.extractAndLogProperty(RMI_URLS, properties);
        // A missing or empty rmiUrls leaves the provider with no peers.
        if ((rmiUrls == null) || rmiUrls.length() == 0) {
            CommonLogger.info("Starting manual peer provider with empty list of peers. No replication will occur unless peers are added.");
            rmiUrls = "";
        }
        rmiUrls = rmiUrls.trim();

        ManualRMICacheManagerPeerProvider provider =
                new ManualRMICacheManagerPeerProvider();

        String ips = PropertyUtil.extractAndLogProperty(CONFIG_KEY_IP, properties);

        String serverIp = ToolConsts.SERVER_HOST;
        // A missing serverIp list means no peers are registered at all, whatever rmiUrls holds.
        StringTokenizer ipTokenizer = new StringTokenizer(ips == null ? "" : ips, URL_DELIMITER);
        while (ipTokenizer.hasMoreTokens()) {
            String ip = ipTokenizer.nextToken();
            ip = ip.trim();
            // Exact string match after trimming against ToolConsts.SERVER_HOST; only entries equal
            // to it are skipped.
            if (!serverIp.equals(ip)) {
                StringTokenizer stringTokenizer = new StringTokenizer(rmiUrls, URL_DELIMITER);
                while (stringTokenizer.hasMoreTokens()) {
                    String rmiUrl = stringTokenizer.nextToken();
                    rmiUrl = rmiUrl.trim();
                    // MessageFormat puts the IP in place of {0}. For example, templates T1|T2 with
                    // serverIp A|B on host A register T1 and T2 filled in with B, which makes two
                    // peers.
                    rmiUrl = MessageFormat.format(rmiUrl, ip);
                    provider.registerPeer(rmiUrl);
                    CommonLogger.debug("Registering peer " + rmiUrl);
                }
            }
        }

        return provider;
    }
}
