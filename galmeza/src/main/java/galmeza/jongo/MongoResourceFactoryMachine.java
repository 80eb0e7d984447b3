/*
 * Lets the RESTX factory build a MongoResource once five JongoCollection components, each found by
 * its registered name, are available. The anonymous engine publishes the five mandatory queries as
 * its bill of materials. The factory resolves them and then calls doNewComponent with the
 * satisfied set, which unwraps each match and passes the collections to the MongoResource
 * constructor in a fixed order.
 */
package galmeza.jongo;

import com.google.common.collect.ImmutableSet;

import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.Factory;
import restx.factory.Machine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.SingleNameFactoryMachine;
import restx.factory.StdMachineEngine;
import restx.jongo.JongoCollection;

@Machine
public class MongoResourceFactoryMachine extends SingleNameFactoryMachine<MongoResource> {
    /**
     * Key under which the factory registers the MongoResource this machine builds.
     */
    public static final Name<MongoResource> NAME = Name.of(MongoResource.class, "MongoResource");

    public MongoResourceFactoryMachine() {
        // Priority 0 is given both to the machine and to its engine.
        super(0, new StdMachineEngine<MongoResource>(NAME, 0, BoundlessComponentBox.FACTORY) {

            // Queried by name rather than by class because all five dependencies share the
            // JongoCollection type. The string must equal the name the collection was registered
            // under, and mandatory() keeps the resource from being built while it is absent.
            private final Factory.Query<JongoCollection> objectWithIdAnnotationCollection= Factory.Query.byName(Name.of(JongoCollection.class, "objectWithIdAnnotationCollection")).mandatory();

            private final Factory.Query<JongoCollection> objectWithNewJongoAnnotationCollection= Factory.Query.byName(Name.of(JongoCollection.class, "objectWithNewJongoAnnotationCollection")).mandatory();

            private final Factory.Query<JongoCollection> objectWithMongoIdAnnotationCollection= Factory.Query.byName(Name.of(JongoCollection.class, "objectWithMongoIdAnnotationCollection")).mandatory();

            private final Factory.Query<JongoCollection> objectWithObjectIdAnnotationCollection= Factory.Query.byName(Name.of(JongoCollection.class, "objectWithObjectIdAnnotationCollection")).mandatory();

            private final Factory.Query<JongoCollection> objectWithObjectIdTypeCollection= Factory.Query.byName(Name.of(JongoCollection.class, "objectWithObjectIdTypeCollection")).mandatory();



            @Override
            public BillOfMaterials getBillOfMaterial() {
                return new BillOfMaterials(
                    ImmutableSet.<Factory.Query<?>>of(objectWithIdAnnotationCollection, objectWithNewJongoAnnotationCollection, objectWithMongoIdAnnotationCollection, objectWithObjectIdAnnotationCollection, objectWithObjectIdTypeCollection));
            }

            @Override
            protected MongoResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Argument order must follow the MongoResource constructor: all five values have
                // the same type, so a swap would still compile. get() throws if a match is absent,
                // which the mandatory queries are meant to rule out.
                return new MongoResource(satisfiedBOM.getOne(objectWithIdAnnotationCollection).get().getComponent(), satisfiedBOM.getOne(objectWithNewJongoAnnotationCollection).get().getComponent(), satisfiedBOM.getOne(objectWithMongoIdAnnotationCollection).get().getComponent(), satisfiedBOM.getOne(objectWithObjectIdAnnotationCollection).get().getComponent(), satisfiedBOM.getOne(objectWithObjectIdTypeCollection).get().getComponent());
            }
        });
    }
}
