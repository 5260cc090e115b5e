/*
 * Stand-in for the theme server (not served): a small file server on 127.0.0.1 that serves one
 * folder, by default stubs/themeserver/files (themes.json, thumbnails, zips holding
 * <theme_folder_name>/back.png). Config.BASE_URL is pointed at url() through the system property
 * "theme.server". To run it by hand: java stubs/themeserver/ThemeServer.java [folder] [port]
 */
package themeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ThemeServer {
    private final HttpServer server;

    // port 0 takes a free port
    public ThemeServer(File folder, int port) throws IOException {
        String root = folder.getCanonicalPath() + File.separator;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            // only files inside the folder are served
            boolean found = file.isFile() && file.getPath().startsWith(root);
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ThemeServer s = new ThemeServer(new File(args.length > 0 ? args[0] : "stubs/themeserver/files"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Theme server at " + s.url() + " (-Dtheme.server=" + s.url() + ")");
    }
}
