/*
 * Produces the single OptionalSettingResourceRouter component for the RESTX factory. The anonymous
 * engine declares its dependencies as queries and lists them in its bill of materials. Once the
 * factory has satisfied them, doNewComponent reads each result and calls the router constructor.
 * The Validator query is the only optional one, and it reaches the router as a Guava Optional.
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
public class OptionalSettingResourceRouterFactoryMachine extends SingleNameFactoryMachine<OptionalSettingResourceRouter> {
    /**
     * The one name this machine builds; it is also handed to the engine below.
     */
    public static final Name<OptionalSettingResourceRouter> NAME = Name.of(OptionalSettingResourceRouter.class, "OptionalSettingResourceRouter");

    public OptionalSettingResourceRouterFactoryMachine() {
        // Priority 0 applies to both machine and engine, and BoundlessComponentBox.FACTORY
        // provides the box that holds the built router.
        super(0, new StdMachineEngine<OptionalSettingResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // Mandatory: the factory cannot satisfy this bill of materials without an
            // OptionalSettingResource component.
            private final Factory.Query<OptionalSettingResource> resource = Factory.Query.byClass(OptionalSettingResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            // Optional: when no Validator exists, the router still gets built and receives an
            // absent Optional.
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                // Each query read in doNewComponent must appear in this set; a query left out here
                // would have no result in the SatisfiedBOM.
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
            protected OptionalSettingResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // The argument order mirrors the router constructor's parameter list. Mandatory
                // results are unwrapped with getOne(...).get(), which relies on the BOM being
                // satisfied. The optional validator goes through getOneAsComponent to stay an
                // Optional.
                return new OptionalSettingResourceRouter(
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
