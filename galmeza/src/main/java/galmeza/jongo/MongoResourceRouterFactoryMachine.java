/*
 * Lets the RESTX factory build the MongoResourceRouter from eight dependencies looked up by class.
 * The engine lists them as its bill of materials, seven of them mandatory and the Validator
 * optional. doNewComponent unwraps the resolved matches in the order of the router's constructor
 * parameters, so the router is built only once a MongoResource and the framework registries and
 * security components can be resolved.
 */
package galmeza.jongo;

import com.google.common.collect.ImmutableSet;

import jakarta.validation.Validator;

import restx.converters.MainStringConverter;
import restx.endpoint.EndpointParameterMapperRegistry;
import restx.entity.EntityRequestBodyReaderRegistry;
import restx.entity.EntityResponseWriterRegistry;
import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.Factory;
import restx.factory.Machine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.SingleNameFactoryMachine;
import restx.factory.StdMachineEngine;
import restx.security.PermissionFactory;
import restx.security.RestxSecurityManager;

@Machine
public class MongoResourceRouterFactoryMachine extends SingleNameFactoryMachine<MongoResourceRouter> {
    /**
     * Key under which the factory registers the router this machine builds.
     */
    public static final Name<MongoResourceRouter> NAME = Name.of(MongoResourceRouter.class, "MongoResourceRouter");

    public MongoResourceRouterFactoryMachine() {
        super(0, new StdMachineEngine<MongoResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {

            // Found by class, so the factory resolves the dependency through its type and not a
            // particular registered name.
            private final Factory.Query<MongoResource> resource= Factory.Query.byClass(MongoResource.class).mandatory();

            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry= Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();

            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry= Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();

            private final Factory.Query<MainStringConverter> converter= Factory.Query.byClass(MainStringConverter.class).mandatory();

            private final Factory.Query<PermissionFactory> pf= Factory.Query.byClass(PermissionFactory.class).mandatory();

            // Optional, so the router can still be built when no Validator is registered; the
            // constructor then receives an Optional for it instead of a plain value.
            private final Factory.Query<Validator> validator= Factory.Query.byClass(Validator.class).optional();

            private final Factory.Query<RestxSecurityManager> securityManager= Factory.Query.byClass(RestxSecurityManager.class).mandatory();

            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry= Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();



            @Override
            public BillOfMaterials getBillOfMaterial() {
                // The Validator query is listed with the others so the factory resolves it as
                // well; being optional, it cannot block construction.
                return new BillOfMaterials(
                    ImmutableSet.<Factory.Query<?>>of(resource, readerRegistry, writerRegistry, converter, pf, validator, securityManager, paramMapperRegistry));
            }

            @Override
            protected MongoResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Arguments follow the MongoResourceRouter constructor order. The Validator goes
                // through getOneAsComponent, which returns an Optional of the component, because
                // calling get() on an optional query's empty match would throw.
                return new MongoResourceRouter(satisfiedBOM.getOne(resource).get().getComponent(), satisfiedBOM.getOne(readerRegistry).get().getComponent(), satisfiedBOM.getOne(writerRegistry).get().getComponent(), satisfiedBOM.getOne(converter).get().getComponent(), satisfiedBOM.getOne(pf).get().getComponent(), satisfiedBOM.getOneAsComponent(validator), satisfiedBOM.getOne(securityManager).get().getComponent(), satisfiedBOM.getOne(paramMapperRegistry).get().getComponent());
            }
        });
    }
}
