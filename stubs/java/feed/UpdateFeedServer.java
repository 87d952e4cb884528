// Stand-in for the update feed server (see the class comment and stubs/feed/README.md).
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the update feed server behind https://updates.example/AirFrozen/assets/update.json
 * (support/update/CheckTask). Serves a JSON file of the form
 * {"app":{"vc":N,"url":"…","log_cn":"…","log_en":"…"}}, re-read on every request, at that path
 * over HTTPS on this machine, with the test-only certificate for updates.example in
 * stubs/feed/feed-server.p12. stubs/feed/README.md gives the JVM settings that point the host here.
 */
public final class UpdateFeedServer {
    public static final String PATH = "/AirFrozen/assets/update.json";
    public static final int PORT = 443;
    private static final String KEY_STORE = "stubs/feed/feed-server.p12";
    private static final char[] PASSWORD = "feedpass".toCharArray();

    private final HttpsServer server;
    private final Path file;

    private UpdateFeedServer(Path file) throws Exception {
        this.file = file;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
    }

    /**
     * Starts serving the given file; stop() ends it.
     */
    public static UpdateFeedServer start(Path file) throws Exception {
        UpdateFeedServer feed = new UpdateFeedServer(file);
        feed.server.start();
        return feed;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())
                    || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Serves stubs/feed/update.json, or the file given, until the process ends.
     */
    public static void main(String[] args) throws Exception {
        Path file = Paths.get(args.length > 0 ? args[0] : "stubs/feed/update.json");
        start(file);
        System.out.println("update feed on port " + PORT + ": " + PATH + " -> " + file.toAbsolutePath());
    }
}
