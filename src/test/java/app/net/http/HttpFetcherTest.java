package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HttpFetcherTest {

    @Test
    public void returnsTheBodyAndThrowsOnAnErrorStatus() throws Exception {
        String body = "{\"app\":{\"vc\":3,\"url\":\"u\",\"log_cn\":\"\u65e5\u5fd7\",\"log_en\":\"log\"}}";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/update.json", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            assertEquals(body, HttpFetcher.instance.fetch(base + "/update.json"));
            try {
                HttpFetcher.instance.fetch(base + "/missing.json");
                fail("a 404 must throw");
            } catch (IOException expected) {
            }
        } finally {
            server.stop(0);
        }
    }
}
