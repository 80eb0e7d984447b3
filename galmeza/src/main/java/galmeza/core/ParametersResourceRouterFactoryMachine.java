/*
 * Builds the ParametersResourceRouter through the restx factory, following the same pattern as the
 * headers router machine. Eight dependency queries form the bill of materials, so all of them are
 * resolved before construction. doNewComponent then unwraps each resolved component and passes it
 * to the router constructor in parameter order. The resource, registries, converter, permission
 * factory and security manager are mandatory. The Validator is optional and is passed on as an
 * Optional, letting the router be built even when no validator component exists.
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
public class ParametersResourceRouterFactoryMachine extends SingleNameFactoryMachine<ParametersResourceRouter> {
    /**
     * Name under which this router is registered, combining its class with the string
     * "ParametersResourceRouter".
     */
    public final static Name<ParametersResourceRouter> NAME = Name.of(ParametersResourceRouter.class, "ParametersResourceRouter");

    public ParametersResourceRouterFactoryMachine() {
        super(0, new StdMachineEngine<ParametersResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // The resource this router delegates to is itself produced by
            // ParametersResourceFactoryMachine, which has no dependencies of its own.
            private final Factory.Query<ParametersResource> resource = Factory.Query.byClass(ParametersResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            // The only optional query. doNewComponent reads it with getOneAsComponent, which
            // yields an Optional, instead of unwrapping it with get() as it does for the mandatory
            // ones.
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                // Lists every query that doNewComponent reads. Adding a constructor dependency
                // means adding its query both here and to the argument list below.
                return new BillOfMaterials(ImmutableSet.of(
                        resource, readerRegistry, writerRegistry, converter, pf, validator, securityManager, paramMapperRegistry));
            }

            @Override
            protected ParametersResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Argument order must match the ParametersResourceRouter constructor. Swapping two
                // arguments of the same type would still compile.
                return new ParametersResourceRouter(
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
