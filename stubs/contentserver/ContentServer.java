// Stand-in for the content server that HomeScreenActivity's DownloadHomeJsonTask calls: a small
// HTTP server on this machine's loopback that serves a home JSON file (/homejson) and the version
// it holds (/getjsonversion). It reads the file on every request.
package contentserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ContentServer {

    private final HttpServer server;

    /** Serves the file on a free loopback port; see {@link #address()}. */
    public ContentServer(final Path homeJson) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/homejson", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, new String(Files.readAllBytes(homeJson), StandardCharsets.UTF_8));
            }
        });
        server.createContext("/getjsonversion", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String json = new String(Files.readAllBytes(homeJson), StandardCharsets.UTF_8);
                JsonObject version = new JsonObject();
                version.add("version", new JsonParser().parse(json).getAsJsonObject().get("version"));
                send(exchange, version.toString());
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The base address that Constants.CONTENT_SERVER takes. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

}
