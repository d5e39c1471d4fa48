package com.belmedor.charger_zz;

import org.junit.rules.ExternalResource;

import server.ChargerServer;

/**
 * A JUnit rule that starts the stand-in backend (stubs/server) and points the JVM's HTTP proxy
 * at it, so the app's fixed URLs reach it; afterwards it clears the proxy and stops the server.
 * Use as {@code @Rule public TestServer backend = new TestServer();}, then {@code backend.server()}
 * to play the payment gateway, read an SMS code or give a wallet balance.
 */
public class TestServer extends ExternalResource {

    private ChargerServer server;
    private String host;
    private String port;

    @Override
    protected void before() throws Throwable {
        server = ChargerServer.start();
        host = System.setProperty("http.proxyHost", "127.0.0.1");
        port = System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Clears the proxy, or puts back the one the test run set (pom.xml: a closed local port). */
    @Override
    protected void after() {
        restore("http.proxyHost", host);
        restore("http.proxyPort", port);
        server.stop();
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    public ChargerServer server() {
        return server;
    }
}
