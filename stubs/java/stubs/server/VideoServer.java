// Stand-in for the app's video server, which is not available: a small working replacement on
// this machine, JDK only. It serves one folder. GET /videos answers with the catalogue, a JSON
// array of the videos described in the folder's *.json files (in name order), where "{server}"
// stands for this server's own address. Every other path is a file of the folder, served with
// Content-Length, HEAD and byte ranges (206), as the app's three-thread downloader needs.
//
// Start (after a build): java -cp target/classes stubs.server.VideoServer [port [folder]]
// (defaults: 8686, the port of the app's video_server_url setting, and stubs/server-data).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoServer {
    public static final int DEFAULT_PORT = 8686;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final File folder;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public VideoServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File folder = new File(args.length > 1 ? args[1] : "stubs/server-data");
        VideoServer server = new VideoServer(port, folder);
        server.start();
        System.out.println("Video server on " + server.address() + " serving " + folder.getAbsolutePath());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String address() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("/videos".equals(path)) {
                sendCatalogue(exchange);
            } else {
                sendFile(exchange, new File(folder, path.substring(1)));
            }
        } finally {
            exchange.close();
        }
    }

    private void sendCatalogue(HttpExchange exchange) throws IOException {
        File[] descriptions = folder.listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(descriptions);
        StringBuilder json = new StringBuilder("[");
        for (File description : descriptions) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(new String(Files.readAllBytes(description.toPath()), StandardCharsets.UTF_8));
        }
        byte[] body = json.append(']').toString().replace("{server}", address()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        boolean inFolder = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        if (!inFolder || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
        if (matcher != null && matcher.matches() && !(matcher.group(1) + matcher.group(2)).isEmpty()) {
            if (matcher.group(1).isEmpty()) {
                start = Math.max(0, length - Long.parseLong(matcher.group(2)));
            } else {
                start = Long.parseLong(matcher.group(1));
                if (!matcher.group(2).isEmpty()) {
                    end = Math.min(end, Long.parseLong(matcher.group(2)));
                }
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        long count = end - start + 1;
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(count));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            OutputStream out = exchange.getResponseBody();
            byte[] buffer = new byte[8192];
            while (count > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                count -= read;
            }
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        } else if (name.endsWith(".ts")) {
            return "video/mp2t";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }
}
