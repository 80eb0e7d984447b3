/*
 * Answers the factory for two kinds of name: the single Jongo named "jongo", and any name whose
 * class is JongoCollection. The Jongo is built from the settings mongo.uri and mongo.db. A
 * collection is opened on that Jongo under the name's string. Each collection engine asks for the
 * Jongo through a mandatory by-name query, so the factory supplies the Jongo before any
 * collection. nameBuildableComponents returns an empty set, so a lookup by class alone finds no
 * collections.
 */
package restx.jongo;

import com.google.common.collect.ImmutableSet;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;

import java.util.Set;

import org.jongo.Jongo;

import restx.common.RestxConfig;
import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.Factory;
import restx.factory.FactoryMachine;
import restx.factory.Machine;
import restx.factory.MachineEngine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.StdMachineEngine;

/**
 * Builds a JongoCollection for any name asked for, on the database that the settings mongo.uri
 * and mongo.db name, reached through one Jongo.
 */
@Machine
public class JongoCollectionFactoryMachine implements FactoryMachine {
    private static final Name<Jongo> JONGO = Name.of(Jongo.class, "jongo");

    @Override
    public int priority() {
        return 0;
    }

    @Override
    public boolean canBuild(Name<?> name) {
        // Any name string is accepted with the JongoCollection class, but the Jongo is accepted
        // only under exactly JONGO.
        return name.getClazz() == JongoCollection.class || name.equals(JONGO);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MachineEngine<T> getEngine(Name<T> name) {
        // JONGO is tested first. Any other name reaching this method passed canBuild as a
        // JongoCollection name, and the unchecked cast below relies on that.
        if (name.equals(JONGO)) {
            return (MachineEngine<T>) new StdMachineEngine<Jongo>(JONGO, 0, BoundlessComponentBox.FACTORY) {
                private final Factory.Query<RestxConfig> config = Factory.Query.byClass(RestxConfig.class).mandatory();

                @Override
                public BillOfMaterials getBillOfMaterial() {
                    return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(config));
                }

                @Override
                protected Jongo doNewComponent(SatisfiedBOM satisfiedBOM) {
                    RestxConfig settings = satisfiedBOM.getOne(config).get().getComponent();
                    // The URI picks the server and its options. The database is chosen separately
                    // from mongo.db, whatever database the URI names.
                    MongoClient client = new MongoClient(new MongoClientURI(settings.getString("mongo.uri").get()));
                    return new Jongo(client.getDB(settings.getString("mongo.db").get()));
                }
            };
        }
        return (MachineEngine<T>) new StdMachineEngine<JongoCollection>((Name<JongoCollection>) name, 0, BoundlessComponentBox.FACTORY) {
            private final Factory.Query<Jongo> jongo = Factory.Query.byName(JONGO).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(jongo));
            }

            @Override
            protected JongoCollection doNewComponent(SatisfiedBOM satisfiedBOM) {
                // The name's string serves both as the component's name and as the collection
                // opened. For example, Name.of(JongoCollection.class, "users") opens collection
                // "users".
                return new JongoCollection(name.getName(), satisfiedBOM.getOne(jongo).get().getComponent().getCollection(name.getName()));
            }
        };
    }

    @Override
    public Set<Name<?>> nameBuildableComponents(Class<?> componentClass) {
        // Collections are built by name alone.
        return ImmutableSet.of();
    }
}
