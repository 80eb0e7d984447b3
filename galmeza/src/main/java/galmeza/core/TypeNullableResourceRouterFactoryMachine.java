/*
 * Registers a factory machine that builds TypeNullableResourceRouter once its eight dependencies
 * are available. Each dependency is declared as a Factory.Query field on the engine.
 * getBillOfMaterial lists all of them, so the factory can resolve them before doNewComponent runs.
 * doNewComponent then reads each resolved component from the SatisfiedBOM and passes it to the
 * router constructor in that constructor's parameter order. Only the Validator query is optional;
 * the others are declared mandatory.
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
public class TypeNullableResourceRouterFactoryMachine extends SingleNameFactoryMachine<TypeNullableResourceRouter> {
    /**
     * The name under which the router component is registered.
     */
    public static final Name<TypeNullableResourceRouter> NAME = Name.of(
            TypeNullableResourceRouter.class, "TypeNullableResourceRouter");

    public TypeNullableResourceRouterFactoryMachine() {
        // Priority 0 is given to both the machine and its engine.
        super(0, new StdMachineEngine<TypeNullableResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // Finds the resource by class, so it picks up whatever component
            // TypeNullableResourceFactoryMachine registers for TypeNullableResource.
            private final Factory.Query<TypeNullableResource> resource = Factory.Query.byClass(TypeNullableResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            // The one optional query, so the router can be built even when no Validator is
            // registered.
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();

            public BillOfMaterials getBillOfMaterial() {
                // Every query field must appear here. A query left out of this set would not be
                // part of the bill of materials resolved before doNewComponent.
                return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(resource, readerRegistry, writerRegistry, converter, pf, validator, securityManager, paramMapperRegistry));
            }

            @Override
            protected TypeNullableResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Mandatory components are unwrapped with getOne(...).get().getComponent(). The
                // optional validator goes through getOneAsComponent, which produces the
                // Optional<Validator> the router constructor expects. The argument order must
                // match the constructor.
                return new TypeNullableResourceRouter(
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
