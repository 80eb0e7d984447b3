package galmeza;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import restx.RestxMainRouter;
import restx.common.RestxConfig;
import restx.factory.Factory;

/**
 * Starts the service: builds the factory from every machine listed in META-INF/services and
 * serves its routes under /api, on the port of the setting http.port (8080 when unset).
 */
public class AppServer {
    public static HttpServer start() throws IOException {
        Factory factory = Factory.load();
        RestxConfig config = factory.queryAll(Factory.Query.byClass(RestxConfig.class)).get(0).getComponent();
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(config.getString("http.port").or("8080"))), 0);
        server.createContext("/api", new RestxMainRouter(factory, "/api"));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start();
        System.out.println("galmeza serving on http://localhost:" + server.getAddress().getPort() + "/api");
    }
}
