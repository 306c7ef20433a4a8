/*
 * Starts the launcher screen against a local HTTP server that records each request's path and form
 * body and answers every request with status 500. It then checks the exact version request, the
 * internet error toast, and that no further screen is started.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void launcherAsksForTheVersionAndReportsAFailingServer() throws Exception {
        // no backend replacement: a server that fails every request with a plain-text error
        final StringBuilder asked = new StringBuilder();
        // A backlog of 0 lets the system choose its default queue length.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        broken.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the body to its end so the record holds the whole form, for example
            // "model=android&type=user" after the path and "?".
            for (int b; (b = in.read()) != -1; ) body.write(b);
            asked.append(exchange.getRequestURI().getPath()).append('?').append(body.toString("UTF-8"));
            byte[] reply = "Internal Server Error".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        broken.start();
        try {
            launch(HomeActivity.class);
            waitForToast(R.string.errorinternet);
            assertEquals("/api/version?model=android&type=user", asked.toString());
            assertNull(nextStarted());
        } finally {
            // Stopping in finally frees the port even when an assertion fails, so a later test can
            // bind it again.
            broken.stop(0);
        }
    }
}
