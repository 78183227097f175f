package com.nortetix.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HttpServerTest {

    /** Sends the request over a local socket, as a client that waits for its answer, and returns the server's side of the connection. */
    private static HttpServer request(ServerSocket listener, Socket[] client, String request) throws IOException {
        // The request is written before accept; the listen backlog lets the connection wait until
        // then.
        client[0] = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
        client[0].getOutputStream().write(request.getBytes());
        return new HttpServer(listener.accept());
    }

    private static String answer(Socket client) throws IOException {
        try (client) {
            return new String(client.getInputStream().readAllBytes());
        }
    }

    @Test
    void oneRequestReadAndAnswered() throws IOException {
        // Port 0 picks a free port, and loopback keeps the socket off the network.
        try (ServerSocket listener = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Socket[] client = new Socket[1];
            String auth = Base64.getEncoder().encodeToString("ann:s3cret".getBytes());
            HttpServer server = request(listener, client, "POST /form?q=a%20b&flag HTTP/1.1\r\nHost: here\r\n"
                    + "X-Long: one\r\n\ttwo\r\nAuthorization: Basic " + auth + "\r\nContent-Length: 14\r\n\r\nname=J%C3%B6+B");
            server.setTimeout(5000);
            // a header set before the request is read is sent too
            server.setResponseHeader("X-Early", "yes");
            assertEquals("POST", server.getMethod());
            assertEquals("/form", server.getPath());
            assertEquals("/form?q=a%20b&flag", server.getRequest());
            assertEquals("HTTP/1.1", server.getProtocol());
            // Query and body parameters merge into one map. %20 and + both decode as a space,
            // J%C3%B6 is UTF-8 for Jö, and flag with no = maps to empty text.
            assertEquals(Map.of("q", "a b", "flag", "", "name", "Jö B"), server.getParameters());
            // Header names are stored in lower case.
            assertEquals("here", server.getHeaders().get("host"));
            assertEquals("onetwo", server.getHeaders().get("x-long"));
            assertEquals("ann", server.getUsername());
            assertEquals("s3cret", server.getPassword());
            server.setMimeType("text/plain");
            server.setResponseHeader("X-Server", "test");
            server.setResponseString("hello");
            server.sendResponse();
            // Content-Length and Content-Type come first, then the custom headers in the order
            // they were set.
            assertEquals("HTTP/1.1 200 OK\r\nContent-Length: 5\r\nContent-Type: text/plain\r\nX-Early: yes\r\nX-Server: test\r\n\r\nhello",
                    answer(client[0]));
        }
    }

    @Test
    void missingAndEmptyAnswers() throws IOException {
        try (ServerSocket listener = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Socket[] client = new Socket[1];
            HttpServer server = request(listener, client, "GET /gone HTTP/1.0\r\n\r\n");
            // With no parameters the map is empty, not null.
            assertEquals(Map.of(), server.getParameters());
            server.sendMissingResponse();
            assertTrue(answer(client[0]).startsWith("HTTP/1.1 404 NotFound\r\n"));
            request(listener, client, "GET / HTTP/1.0\r\n\r\n").sendNoResponse();
            assertEquals("HTTP/1.1 204 No Response\r\nContent-Length: 0\r\n\r\n", answer(client[0]));
            // a request line without a path is read no further
            server = request(listener, client, "BREW\r\n\r\n");
            assertEquals("BREW", server.getMethod());
            assertNull(server.getPath());
            server.setStatusCode(400);
            server.sendResponse();
            // A status set alone gives just the code with no reason phrase. With no body there is
            // no Content-Length, but Content-Type is still text/html.
            assertEquals("HTTP/1.1 400\r\nContent-Type: text/html\r\n\r\n", answer(client[0]));
        }
    }

    @Test
    void responseStreamClosedWhenTheClientLeaves() throws IOException {
        try (ServerSocket listener = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Socket[] client = new Socket[1];
            HttpServer server = request(listener, client, "GET /big HTTP/1.0\r\n\r\n");
            assertEquals("/big", server.getPath());
            // A linger of 0 makes close reset the connection, so writing 16 MB to it fails instead
            // of being buffered.
            client[0].setSoLinger(true, 0);
            client[0].close();
            boolean[] closed = {false};
            server.setResponseStream(new ByteArrayInputStream(new byte[1 << 24]) {
                public void close() { closed[0] = true; }
            });
            assertThrows(IOException.class, server::sendResponse);
            // The response stream is closed even when sending fails.
            assertTrue(closed[0]);
        }
    }

    @Test
    void basicAuthHeaders() {
        // No header, or one with no credentials, gives two empty strings.
        assertArrayEquals(new String[] {"", ""}, HttpServer.usernameAndPasswordForEncodedAuthHeader(null));
        assertArrayEquals(new String[] {"", ""}, HttpServer.usernameAndPasswordForEncodedAuthHeader("Basic"));
        String onlyPassword = Base64.getEncoder().encodeToString(":pw".getBytes());
        // An empty user name gives null.
        assertArrayEquals(new String[] {null, "pw"}, HttpServer.usernameAndPasswordForEncodedAuthHeader("Basic " + onlyPassword));
        String colonInPassword = Base64.getEncoder().encodeToString("ann:s3:cret".getBytes());
        // Only the first colon splits, so the password may contain colons.
        assertArrayEquals(new String[] {"ann", "s3:cret"}, HttpServer.usernameAndPasswordForEncodedAuthHeader("Basic " + colonInPassword));
        // text that is not Base64 gives neither
        assertArrayEquals(new String[] {null, null}, HttpServer.usernameAndPasswordForEncodedAuthHeader("Basic a"));
    }
}
