package com.obledor.aiasker;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;

import backend.BackendStub;

/** Starts the backend stand-in once, where the aiasker.host setting points. */
class TestBackend {
    private static boolean started;

    static synchronized void start() throws IOException {
        if (started) return;
        try {
            BackendStub.start(URI.create(System.getProperty("aiasker.host")).getPort());
        } catch (BindException e) {
            // another class loader of this run started it already
        }
        started = true;
    }
}
