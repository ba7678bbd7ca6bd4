// Stand-in for the ad SDK (com.xmiles.sceneadsdk), which no registry serves: see README.md.
package com.xmiles.sceneadsdk.net;

public class NetConfig {

    /** The setting that names the server: system property server.base.url, this machine by default. */
    public static final String BASE_URL_PROPERTY = "server.base.url";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/");
    }
}
