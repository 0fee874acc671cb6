package com.ralvodor.android.lvshi;

import com.ralvodor.stubserver.StubServer;

import java.io.IOException;

/**
 * The stub server for tests: started once, in-process, on a free port of 127.0.0.1, and named in
 * the app's lvshi.server setting before the app's URLs are read.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = new StubServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("lvshi.server", server.hostPort());
        }
        return server;
    }
}
