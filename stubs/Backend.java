// Stand-in for the app's backend (backend.example), which cannot be had here; serves on 127.0.0.1.
// Run: java stubs/Backend.java PORT FLAG AD_UNIT LATEST_VERSION
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class Backend {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String[] part = path.split("/");
            String body = null;
            if (part.length == 5 && path.startsWith("/admin/service/exit_status/")) {
                body = "{\"is_approve\": \"" + args[1] + "\", \"interstitial\": \"" + args[2] + "\"}";
            } else if (part.length == 6 && path.startsWith("/admin/service/version/")) {
                body = "{\"status\": \"" + part[5].equals(args[3]) + "\"}";
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}
