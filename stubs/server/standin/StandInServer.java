// Stand-in for the app's sign-in and config server (not available): answers the three calls of the
// start-up (wx/login, user/getInfo, system/getSwitch) in the BaseResponse envelope, with the switch
// values of switch.properties beside this file, and serves the sample data's files under /files/.
// Run: java stubs/server/standin/StandInServer.java [port]   (default 2006)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    /** The folder of this file: switch.properties and files/ are read from it. */
    static File home = new File(System.getProperty("standin.home", "stubs/server"));

    /** Tokens issued by wx/login; getInfo answers only these. */
    static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 2006);
        System.out.println("stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/guka/wx/login", ex -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            reply(ex, 200, envelope(0, "success", "{\"token\":\"" + token + "\"}"));
        });
        server.createContext("/api/guka/user/getInfo", ex -> {
            if (!tokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("token")))) {
                reply(ex, 200, envelope(401, "not signed in", "null"));
                return;
            }
            reply(ex, 200, envelope(0, "success", "{\"alipayDrawout\":\"" + settings().getProperty("alipayDrawout", "0") + "\"}"));
        });
        server.createContext("/api/guka/system/getSwitch", ex -> {
            Properties p = settings();
            String content = "{\"showAliBounced\":\"" + p.getProperty("showAliBounced") + "\","
                    + "\"infoStreamAd\":\"" + p.getProperty("infoStreamAd") + "\","
                    + "\"insertScreenAd\":\"" + p.getProperty("insertScreenAd") + "\","
                    + "\"insertScreenAdTime\":" + p.getProperty("insertScreenAdTime") + ","
                    + "\"wholeInterstitialTime\":" + p.getProperty("wholeInterstitialTime") + "}";
            reply(ex, 200, envelope(0, "success", content));
        });
        server.createContext("/files/", ex -> {
            File file = new File(home, ex.getRequestURI().getPath().substring(1));
            if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(home, "files").getCanonicalPath())) {
                reply(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // As a file host does: a content type (a download client, Aria, drops an answer without
            // one) and byte ranges ("Range: bytes=a-" or "bytes=a-b", answered 206).
            String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
            ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            byte[] body = Files.readAllBytes(file.toPath());
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.matches("bytes=\\d+-\\d*")) {
                String[] ends = range.substring(6).split("-", -1);
                int from = Integer.parseInt(ends[0]);
                int to = ends[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(ends[1]), body.length - 1);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                reply(ex, 206, java.util.Arrays.copyOfRange(body, from, to + 1));
                return;
            }
            reply(ex, 200, body);
        });
        server.start();
        return server;
    }

    static Properties settings() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(home, "switch.properties"))) {
            p.load(in);
        }
        return p;
    }

    static byte[] envelope(int code, String message, String content) {
        return ("{\"message\":\"" + message + "\",\"code\":" + code + ",\"content\":" + content + "}")
                .getBytes(StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
