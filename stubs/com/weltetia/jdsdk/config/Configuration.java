/* Stand-in for the host's server configuration (com.weltetia.jdsdk.config.Configuration): the shop API
 * host is the system property "jshop.host" (host:port of the server stand-in). */
package com.weltetia.jdsdk.config;

public class Configuration {
    public static String getJshopHost() {
        return System.getProperty("jshop.host");
    }
}
