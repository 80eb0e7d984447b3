/*
 * Builds the ValidationResourceRouter for the restx factory by declaring its dependencies and
 * passing the resolved components to its constructor. Each dependency is a by-class query held in
 * a field. getBillOfMaterial lists all eight, so the factory resolves them before doNewComponent
 * runs. doNewComponent then reads them back from the SatisfiedBOM in constructor-argument order.
 * Only the Validator query is optional, so the router can still be built when no Validator is
 * registered.
 */
package galmeza.validation;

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
public class ValidationResourceRouterFactoryMachine extends SingleNameFactoryMachine<ValidationResourceRouter> {
    public static final Name<ValidationResourceRouter> NAME = Name.of(ValidationResourceRouter.class, "ValidationResourceRouter");

    public ValidationResourceRouterFactoryMachine() {
        // Priority 0 is given both to the machine and to the engine, which registers the router
        // under NAME.
        super(0, new StdMachineEngine<ValidationResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // The queries are fields so that the same instances appear in the bill of materials
            // and in the SatisfiedBOM lookups, which take the query object itself.
            private final Factory.Query<ValidationResource> resource = Factory.Query.byClass(ValidationResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            // optional() lets the factory build the router without a Validator; the router then
            // receives an absent Optional.
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                // Every query used in doNewComponent must be listed here, or the factory would not
                // have resolved it beforehand.
                return new BillOfMaterials(
                    ImmutableSet.of(
                        this.resource,
                        this.readerRegistry,
                        this.writerRegistry,
                        this.converter,
                        this.pf,
                        this.validator,
                        this.securityManager,
                        this.paramMapperRegistry
                    )
                );
            }

            @Override
            protected ValidationResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Mandatory queries are read with getOne(...).get(), which expects the satisfied
                // bill to hold a match. The validator instead goes through getOneAsComponent,
                // which yields the Optional<Validator> the router constructor takes. The argument
                // order must follow the constructor's parameter order.
                return new ValidationResourceRouter(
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
