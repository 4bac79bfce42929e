// Stand-in for the outside cloud recognition service, which can't be had here. It reads nothing but
// its own image format: base64 of UTF-8 text lines "key: value", answered as a JSON object of those
// pairs. A missing, empty or non-base64 image gets status 400 and {"error": "..."}.
// Run it alone with: java recognition.RecognitionServer [port]
package recognition;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RecognitionServer {

    /** Starts the server on 127.0.0.1; port 0 takes a free one (read it from getAddress()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/bankcard/recognize/image", exchange -> recognize(exchange, "image"));
        server.createContext("/demission/recognize", exchange -> recognize(exchange, "imageData"));
        server.createContext("/diploma/recognize", exchange -> recognize(exchange, "imageData"));
        server.start();
        return server;
    }

    private static void recognize(HttpExchange exchange, String imageField) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        try (Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A")) {
            String image = scanner.hasNext() ? JSON.parseObject(scanner.next()).getString(imageField) : null;
            if (image == null || image.isEmpty()) {
                throw new IllegalArgumentException("no " + imageField + " in the request");
            }
            String text = new String(Base64.getDecoder().decode(image), StandardCharsets.UTF_8);
            for (String line : text.split("\\r?\\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    answer.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer.clear();
            answer.put("error", e.getMessage());
        }
        byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("recognition stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }
}
