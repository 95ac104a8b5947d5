// Stand-in for the app's sign-in and config server (not available): answers the three calls of the
// start-up (wx/login, user/getInfo, system/getSwitch) in the BaseResponse envelope, with the switch
// values of switch.properties beside this file, and serves the sample data's files under /files/.
// Plain HTTP/1.1 over a socket, one answer per connection, with its headers spelled as real servers
// spell them (the JDK's own server writes "Content-length", which the app's downloader, reading the
// header map by "Content-Length", would miss), and files sent with their content type, whole or
// the range asked for.
// Run: java stubs/server/standin/StandInServer.java [port]   (default 2006)
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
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
        ServerSocket server = start(args.length > 0 ? Integer.parseInt(args[0]) : 2006);
        System.out.println("stand-in server on http://127.0.0.1:" + server.getLocalPort() + "/");
    }

    public static ServerSocket start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread worker = new Thread(() -> serve(socket), "stand-in-exchange");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-server");
        acceptor.start();
        return server;
    }

    static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            // A request body (the login's form) is read and not used.
            in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String path = URI.create(request[1]).getPath();
            Answer answer = answer(path, headers);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + answer.status + " " + REASONS.get(answer.status) + "\r\n"
                    + "Content-Type: " + answer.type + "\r\n"
                    + (answer.contentRange != null ? "Content-Range: " + answer.contentRange + "\r\n" : "")
                    + "Content-Length: " + answer.body.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(request[0])) {
                out.write(answer.body);
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            // The client went away, or sent no request: nothing to answer.
        }
    }

    static Answer answer(String path, Map<String, String> headers) throws IOException {
        if (path.equals("/api/guka/wx/login")) {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return json(envelope(0, "success", "{\"token\":\"" + token + "\"}"));
        }
        if (path.equals("/api/guka/user/getInfo")) {
            if (!tokens.contains(String.valueOf(headers.get("token")))) {
                return json(envelope(401, "not signed in", "null"));
            }
            return json(envelope(0, "success", "{\"alipayDrawout\":\"" + settings().getProperty("alipayDrawout", "0") + "\"}"));
        }
        if (path.equals("/api/guka/system/getSwitch")) {
            Properties p = settings();
            String content = "{\"showAliBounced\":\"" + p.getProperty("showAliBounced") + "\","
                    + "\"infoStreamAd\":\"" + p.getProperty("infoStreamAd") + "\","
                    + "\"insertScreenAd\":\"" + p.getProperty("insertScreenAd") + "\","
                    + "\"insertScreenAdTime\":" + p.getProperty("insertScreenAdTime") + ","
                    + "\"wholeInterstitialTime\":" + p.getProperty("wholeInterstitialTime") + "}";
            return json(envelope(0, "success", content));
        }
        if (path.startsWith("/files/")) {
            File file = new File(home, path.substring(1));
            if (file.isFile() && file.getCanonicalPath().startsWith(new File(home, "files").getCanonicalPath())) {
                String type = Files.probeContentType(file.toPath());
                Answer answer = new Answer(200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
                // "Range: bytes=first-[last]" gets that part, as a file server answers a resumable download.
                String range = headers.get("range");
                if (range != null && range.matches("bytes=\\d+-\\d*")) {
                    String[] bounds = range.substring(6).split("-", -1);
                    int total = answer.body.length;
                    int first = Integer.parseInt(bounds[0]);
                    int last = bounds[1].isEmpty() ? total - 1 : Math.min(Integer.parseInt(bounds[1]), total - 1);
                    answer = new Answer(206, answer.type, java.util.Arrays.copyOfRange(answer.body, first, last + 1));
                    answer.contentRange = "bytes " + first + "-" + last + "/" + total;
                }
                return answer;
            }
        }
        return new Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    static Properties settings() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(home, "switch.properties"))) {
            p.load(in);
        }
        return p;
    }

    static Answer json(byte[] body) {
        return new Answer(200, "application/json;charset=utf-8", body);
    }

    static byte[] envelope(int code, String message, String content) {
        return ("{\"message\":\"" + message + "\",\"code\":" + code + ",\"content\":" + content + "}")
                .getBytes(StandardCharsets.UTF_8);
    }

    static final Map<Integer, String> REASONS = Map.of(200, "OK", 206, "Partial Content", 404, "Not Found");

    static class Answer {
        final int status;
        final String type;
        final byte[] body;
        String contentRange;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }
}
