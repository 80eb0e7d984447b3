/*
 * Registers the factory machine that assembles SecuredResourceRouter once its eight collaborators
 * are available. The engine declares one Factory query per constructor parameter and lists all of
 * them in its bill of materials, so the factory resolves them first. doNewComponent then reads
 * each resolved component back from the SatisfiedBOM and passes it positionally to the router
 * constructor. Seven of the queries are mandatory; only the Validator query is optional.
 */
package galmeza.security;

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
public class SecuredResourceRouterFactoryMachine extends SingleNameFactoryMachine<SecuredResourceRouter> {
    /**
     * The router is published under its simple class name.
     */
    public static final Name<SecuredResourceRouter> NAME = Name.of(SecuredResourceRouter.class, "SecuredResourceRouter");

    public SecuredResourceRouterFactoryMachine() {
        super(0, new StdMachineEngine<SecuredResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // Each query is kept as a field so that the same object is listed in the bill of
            // materials and also serves as the lookup key in doNewComponent.
            private final Factory.Query<SecuredResource> resource = Factory.Query.byClass(SecuredResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            // Optional query: the factory may satisfy it with no component, which is why
            // doNewComponent reads it differently from the others.
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                // Every query field must appear in this set, because doNewComponent reads each one
                // back from the SatisfiedBOM built from it.
                ImmutableSet<Factory.Query<?>> dependencies = ImmutableSet.<Factory.Query<?>>of(
                        resource,
                        readerRegistry,
                        writerRegistry,
                        converter,
                        pf,
                        validator,
                        securityManager,
                        paramMapperRegistry
                );
                return new BillOfMaterials(dependencies);
            }

            @Override
            protected SecuredResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Arguments follow the order of the router constructor's parameters.
                // getOne(...).get() relies on each query being mandatory, while getOneAsComponent
                // hands over the Validator wrapped in an Optional, matching the
                // Optional<Validator> parameter.
                return new SecuredResourceRouter(
                        satisfiedBOM.getOne(resource).get().getComponent(),
                        satisfiedBOM.getOne(readerRegistry).get().getComponent(),
                        satisfiedBOM.getOne(writerRegistry).get().getComponent(),
                        satisfiedBOM.getOne(converter).get().getComponent(),
                        satisfiedBOM.getOne(pf).get().getComponent(),
                        satisfiedBOM.getOneAsComponent(validator),
                        satisfiedBOM.getOne(securityManager).get().getComponent(),
                        satisfiedBOM.getOne(paramMapperRegistry).get().getComponent()
                );
            }
        });
    }
}
