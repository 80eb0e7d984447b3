/*
 * Registers a factory machine that builds UUIDsResourceRouter. Each of the eight dependencies is
 * declared as a Factory.Query. All of them are gathered into the bill of materials, so the factory
 * resolves them first. doNewComponent then pulls each resolved component out of the SatisfiedBOM,
 * in the order the router constructor declares its parameters.
 */
package galmeza.core;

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
public class UUIDsResourceRouterFactoryMachine extends SingleNameFactoryMachine<UUIDsResourceRouter> {
    public static final Name<UUIDsResourceRouter> NAME = Name.of(
            UUIDsResourceRouter.class, "UUIDsResourceRouter");

    public UUIDsResourceRouterFactoryMachine() {
        super(0, new StdMachineEngine<UUIDsResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // Finds UUIDsResource by class, which matches the component built by
            // UUIDsResourceFactoryMachine.
            private final Factory.Query<UUIDsResource> resource = Factory.Query.byClass(UUIDsResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            // The only optional dependency. Without a registered Validator, the router still
            // receives an Optional for it.
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();

            public BillOfMaterials getBillOfMaterial() {
                // Adding a dependency means adding its query both here and in doNewComponent.
                // Otherwise it is not part of the resolved bill of materials.
                return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(resource, readerRegistry, writerRegistry, converter, pf, validator, securityManager, paramMapperRegistry));
            }

            @Override
            protected UUIDsResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Mandatory queries are unwrapped through getOne(...).get().getComponent(), and
                // the validator through getOneAsComponent, which yields an Optional<Validator>.
                return new UUIDsResourceRouter(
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
