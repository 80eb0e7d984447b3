/*
 * Pairs a collection's name with the Jongo MongoCollection opened under it, so a single component
 * carries both.
 */
package restx.jongo;

import org.jongo.MongoCollection;

/** A named MongoDB collection, read and written through Jongo. */
public class JongoCollection {
    private final String name;
    private final MongoCollection collection;

    public JongoCollection(String name, MongoCollection collection) {
        this.name = name;
        this.collection = collection;
    }

    public String getName() {
        return name;
    }

    public MongoCollection get() {
        return collection;
    }
}
