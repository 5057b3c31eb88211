// Stand-in for the cross-promotion feed server (crosspromo.example), reached as an HTTP proxy on loopback.
package crosspromo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the files of one folder (default stubs/crosspromo under the working directory, or the
 * crosspromo.dir property) by the last part of the requested path, so that with
 * -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT every http://crosspromo.example/... URL lands here.
 * Usage: java crosspromo.FeedServer PORT [FOLDER]
 */
public class FeedServer {

    public static void main(String[] args) throws IOException {
        if (args.length > 1)
            System.setProperty("crosspromo.dir", args[1]);
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Feed stand-in on " + server.getAddress());
    }

    public static HttpServer start(int port) throws IOException {
        final File dir = new File(System.getProperty("crosspromo.dir", "stubs/crosspromo"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
                File file = new File(dir, name);
                if (name.isEmpty() || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type",
                        name.endsWith(".json") ? "application/json" : name.endsWith(".png") ? "image/png" : "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
