// Stand-in for the publisher's app-list server, which can't be had here: it listens on 127.0.0.1
// at the given port (0: any free one) and answers every post, such as Home_Activity's and
// Activity_Exit's with their packagename field, with the JSON data file that it is given:
// {"data":[{"AppName":...,"PkgName":...,"AppIcon":...}, ...]}. See README.
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppListServer {
    private final HttpServer server;

    public AppListServer(int port, File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(dataFile.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address of a path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
