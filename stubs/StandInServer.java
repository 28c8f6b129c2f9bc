// Stand-in for the point server and the game's exchange-code server, which are not here.
// Run: java stubs/StandInServer.java PORT CODES_FILE, or start it in-process on port 0.
// Each point is printed and kept as "method json", its data decoded from Base64.
// GET /Game/VerifyCodeService?verifycode=X answers the reward that the codes file
// (CODE=reward lines) lists for X, else 0.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class StandInServer {

    public final BlockingQueue<String> points = new LinkedBlockingQueue<>();
    private final Properties codes = new Properties();
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        System.out.println("listening on " + new StandInServer(Integer.parseInt(args[0]), args[1]).url());
    }

    public StandInServer(int port, String codesFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(codesFile), StandardCharsets.UTF_8)) {
            codes.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        String answer;
        if (exchange.getRequestURI().getPath().equals("/Game/VerifyCodeService")) {
            answer = codes.getProperty(query.getOrDefault("verifycode", ""), "0");
        } else {
            String point = query.get("ac") + " "
                    + new String(Base64.getDecoder().decode(query.getOrDefault("data", "")), StandardCharsets.UTF_8);
            System.out.println("point " + point);
            points.add(point);
            answer = "{\"code\":0}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
