package ossserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Aliyun OSS service: an HTTP server on 127.0.0.1 answering the path-style
 * requests the OSS Android SDK sends to an IP endpoint. Buckets are folders under the given
 * folder, objects are files in them (named by the URL-encoded key). PUT /bucket creates a bucket;
 * PUT, GET and DELETE /bucket/key store, read and delete an object. A missing bucket answers 404
 * NoSuchBucket, a missing object on GET 404 NoSuchKey, with OSS's XML error body; DELETE answers
 * 204 also for an object that is not there.
 * Run: java stubs/ossserver/OssServer.java PORT FOLDER
 */
public class OssServer implements HttpHandler {

    private final File folder;
    private final AtomicLong requests = new AtomicLong();

    private OssServer(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("OSS server stand-in on http://127.0.0.1:" + server.getAddress().getPort()
                + ", folder " + new File(args[1]).getAbsolutePath());
    }

    /** Starts the server on 127.0.0.1 (port 0: a free one); the caller stops it. */
    public static HttpServer start(int port, File folder) throws IOException {
        folder.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new OssServer(folder));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath().substring(1);
            int slash = path.indexOf('/');
            String bucket = URLDecoder.decode(slash < 0 ? path : path.substring(0, slash), "UTF-8");
            String key = slash < 0 ? "" : URLDecoder.decode(path.substring(slash + 1), "UTF-8");
            String requestId = String.format("%016X%08X", System.currentTimeMillis(), requests.incrementAndGet());
            exchange.getResponseHeaders().set("x-oss-request-id", requestId);
            exchange.getResponseHeaders().set("Date", httpDate(new Date()));
            exchange.getResponseHeaders().set("Server", "AliyunOSS");
            File bucketDir = new File(folder, bucket);
            File object = new File(bucketDir, URLEncoder.encode(key, "UTF-8"));
            int code;
            if (bucket.isEmpty()) {
                code = error(exchange, 400, "InvalidBucketName", "The specified bucket is not valid.", requestId, "");
            } else if (key.isEmpty() && "PUT".equals(method)) {
                drain(exchange.getRequestBody());
                bucketDir.mkdirs();
                code = empty(exchange, 200);
            } else if (!bucketDir.isDirectory()) {
                code = error(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.", requestId,
                        "<BucketName>" + bucket + "</BucketName>");
            } else if (key.isEmpty()) {
                // Bucket-level GET and DELETE answer 405 here, where OSS lists the bucket's
                // objects or deletes an empty bucket.
                code = error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.",
                        requestId, "");
            } else if ("PUT".equals(method)) {
                // Only the bytes are stored: the Content-Type and x-oss-meta headers sent with the
                // object are dropped, where OSS keeps them and returns them on GET.
                Files.copy(exchange.getRequestBody(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
                exchange.getResponseHeaders().set("ETag", etag(object));
                code = empty(exchange, 200);
            } else if ("GET".equals(method) && object.isFile()) {
                exchange.getResponseHeaders().set("ETag", etag(object));
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.getResponseHeaders().set("Last-Modified", httpDate(new Date(object.lastModified())));
                exchange.sendResponseHeaders(200, object.length() == 0 ? -1 : object.length());
                OutputStream out = exchange.getResponseBody();
                Files.copy(object.toPath(), out);
                out.close();
                code = 200;
            } else if ("GET".equals(method)) {
                code = error(exchange, 404, "NoSuchKey", "The specified key does not exist.", requestId,
                        "<Key>" + key + "</Key>");
            } else if ("DELETE".equals(method)) {
                object.delete();
                code = empty(exchange, 204);
            } else {
                code = error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.",
                        requestId, "");
            }
            System.err.println("oss server: " + method + " /" + path + " -> " + code);
        } finally {
            exchange.close();
        }
    }

    private static int empty(HttpExchange exchange, int code) throws IOException {
        exchange.sendResponseHeaders(code, -1);
        return code;
    }

    private static int error(HttpExchange exchange, int code, String errorCode, String message, String requestId,
                             String extra) throws IOException {
        drain(exchange.getRequestBody());
        String host = exchange.getRequestHeaders().getFirst("Host");
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + errorCode + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>"
                + (host == null ? "127.0.0.1" : host) + "</HostId>\n  "
                + extra + "\n</Error>\n";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        return code;
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buffer = new byte[8192];
        while (in.read(buffer) != -1) {
            // discard
        }
    }

    /** OSS's ETag: the MD5 of the content in upper-case hex, in quotes. */
    private static String etag(File object) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(object.toPath()));
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String httpDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
