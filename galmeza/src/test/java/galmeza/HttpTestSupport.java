package galmeza;

import com.sun.net.httpserver.HttpServer;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpHeaders;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Starts the service once per test run, as AppServer does, on a free port, with an in-memory
 * MongoDB server behind the mongo.uri setting; and calls it over HTTP as a client would.
 */
public abstract class HttpTestSupport {
    public static final String ADMIN = "admin:admin-pass";
    public static final String USER = "user:user-pass";

    private static HttpServer server;
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    /** An HTTP answer: status, headers and body text. */
    public record Answer(int status, HttpHeaders headers, String body) {
        public String header(String name) {
            return headers.firstValue(name).orElse(null);
        }
    }

    protected static synchronized String baseUri() throws IOException {
        if (server == null) {
            MongoServer mongo = new MongoServer(new MemoryBackend());
            System.setProperty("mongo.uri", "mongodb://localhost:" + mongo.bind().getPort());
            System.setProperty("http.port", "0");
            server = AppServer.start();
        }
        return "http://localhost:" + server.getAddress().getPort() + "/api";
    }

    /** Calls the service; user is "name:password" or null, headers are name, value pairs. */
    protected static Answer call(String method, String path, String user, String body, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(baseUri() + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (user != null) {
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
        }
        if (body != null) {
            request.header("Content-Type", "application/json");
        }
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        HttpResponse<String> response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
        return new Answer(response.statusCode(), response.headers(), response.body());
    }

    protected static Answer get(String path, String user) throws Exception {
        return call("GET", path, user, null);
    }
}
