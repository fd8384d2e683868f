// Stand-in for the catalog server, which can't be had here: it serves the files under www/
// (catalogs.xml, the page images and the registration page) on this machine's loopback, at the
// port that the app's catalog_url setting and catalogs.xml name.
// From the project's root: java stubs/catalog-server/catalogserver/CatalogServer.java
package catalogserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CatalogServer {

    /** The paths served so far, as a server's access log keeps them. */
    public static final Set<String> SERVED = ConcurrentHashMap.newKeySet();

    public static void start(Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        server.createContext("/", exchange -> serve(exchange, root.toAbsolutePath().normalize()));
        server.start();
    }

    // Resolving the path folds the doubled slash of the app's large images ("ru/1//001.jpg").
    private static void serve(HttpExchange exchange, Path root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = root.resolve(path.substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        SERVED.add(path);
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get("stubs/catalog-server/www"));
    }
}
