/*
 * Builds the single OptionalResourceRouter for the RESTX factory. The engine declares eight
 * dependency queries, the factory resolves them into a SatisfiedBOM, and doNewComponent passes
 * each resolved component to the router's constructor. Validator is the only optional query, so it
 * arrives as a Guava Optional rather than a bare component.
 */
package galmeza.optional;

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
public class OptionalResourceRouterFactoryMachine extends SingleNameFactoryMachine<OptionalResourceRouter> {
    /**
     * The single name this machine produces; the engine is created with it, and the router is
     * registered under it.
     */
    public static final Name<OptionalResourceRouter> NAME = Name.of(OptionalResourceRouter.class, "OptionalResourceRouter");

    public OptionalResourceRouterFactoryMachine() {
        // Machine and engine both use priority 0. BoundlessComponentBox.FACTORY supplies the box
        // that holds the built router.
        super(0, new StdMachineEngine<OptionalResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {
            private final Factory.Query<OptionalResource> resource = Factory.Query.byClass(OptionalResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            // Because this query is optional, the router can still be built when no Validator is
            // available; it then receives an absent Optional.
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                // Every query read in doNewComponent has to be listed here, otherwise the
                // SatisfiedBOM passed in will not hold its result.
                return new BillOfMaterials(ImmutableSet.of(
                    resource,
                    readerRegistry,
                    writerRegistry,
                    converter,
                    pf,
                    validator,
                    securityManager,
                    paramMapperRegistry
                ));
            }

            @Override
            protected OptionalResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // The arguments must follow the order of the router constructor's parameters.
                // Mandatory queries are read with getOne(...).get(), because the BOM counts as
                // satisfied only once they have resolved. The optional validator uses
                // getOneAsComponent, which yields an Optional.
                return new OptionalResourceRouter(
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
