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

    @Override
    protected void before() throws Throwable {
        server = ChargerServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    public ChargerServer server() {
        return server;
    }
}
