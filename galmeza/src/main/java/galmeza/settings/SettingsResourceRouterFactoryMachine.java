/*
 * Registers the machine that assembles SettingsResourceRouter from the SettingsResource component
 * and the same request-handling services the security router uses. Eight Factory queries, one per
 * constructor parameter, are declared as fields, collected into the bill of materials for the
 * factory to resolve, and read back from the SatisfiedBOM in doNewComponent. Only the Validator
 * query is optional; the router is not built unless the other seven are found.
 */
package galmeza.settings;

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
public class SettingsResourceRouterFactoryMachine extends SingleNameFactoryMachine<SettingsResourceRouter> {
    /**
     * The component name is the router's simple class name.
     */
    public static final Name<SettingsResourceRouter> NAME = Name.of(SettingsResourceRouter.class, "SettingsResourceRouter");

    public SettingsResourceRouterFactoryMachine() {
        super(0, new StdMachineEngine<SettingsResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // Resolved by class; SettingsResourceFactoryMachine builds a matching SettingsResource
            // component.
            private final Factory.Query<SettingsResource> resource = Factory.Query.byClass(SettingsResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            // Optional: a missing Validator leaves this query unsatisfied without stopping
            // construction.
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                // The set must name every query field so that each one is resolved before
                // doNewComponent reads it. Lookups go by query object, so the order of the set
                // does not matter.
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
            protected SettingsResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Arguments are positional and must follow the SettingsResourceRouter constructor
                // order. Mandatory queries are unwrapped with get(), while the optional Validator
                // is passed as an Optional through getOneAsComponent.
                return new SettingsResourceRouter(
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
