// A stand-in MongoDB server, in memory, for local runs of the service (not a real database: all is lost when it stops).
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;

/** Serves MongoDB on loopback at the port of the mongo.uri given as argument, or 27017. */
public class MongoStub {
    public static void main(String[] args) {
        int port = args.length > 0 ? URI.create(args[0]).getPort() : -1;
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port < 0 ? 27017 : port));
        System.out.println("In-memory MongoDB stand-in at " + server.getConnectionString());
    }
}
