/*
 * Builds the PolymorphicResourceRouter for the restx factory. The engine declares one query per
 * constructor dependency and lists them all in its bill of materials, so the factory resolves them
 * before building. doNewComponent then reads each resolved component and passes it to the router
 * constructor in parameter order.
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
public class PolymorphicResourceRouterFactoryMachine extends SingleNameFactoryMachine<PolymorphicResourceRouter> {
    /**
     * Component name under which the router is registered; the engine below produces exactly this
     * name.
     */
    public static final Name<PolymorphicResourceRouter> NAME = Name.of(PolymorphicResourceRouter.class, "PolymorphicResourceRouter");

    public PolymorphicResourceRouterFactoryMachine() {
        // The same priority 0 is given to the machine and to its engine.
        super(0, new StdMachineEngine<PolymorphicResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {
            private final Factory.Query<PolymorphicResource> resource = Factory.Query.byClass(PolymorphicResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            // The only optional query: if no Validator exists, the router is still built and
            // receives an absent Optional.
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();

            public BillOfMaterials getBillOfMaterial() {
                // Each query read in doNewComponent must be listed here, since doNewComponent
                // reads only what the SatisfiedBOM holds for these queries.
                return new BillOfMaterials(ImmutableSet.of(this.resource, this.readerRegistry, this.writerRegistry, this.converter, this.pf, this.validator, this.securityManager, this.paramMapperRegistry));
            }

            @Override
            protected PolymorphicResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Mandatory queries are read with getOne(...).get(), which relies on the factory
                // having found them; the optional validator uses getOneAsComponent so that an
                // Optional is passed on. The argument order must match the router constructor:
                // resource, reader, writer, converter, pf, validator, security manager, mapper
                // registry.
                return new PolymorphicResourceRouter(satisfiedBOM.getOne(this.resource).get().getComponent(), satisfiedBOM.getOne(this.readerRegistry).get().getComponent(), satisfiedBOM.getOne(this.writerRegistry).get().getComponent(), satisfiedBOM.getOne(this.converter).get().getComponent(), satisfiedBOM.getOne(this.pf).get().getComponent(), satisfiedBOM.getOneAsComponent(this.validator), satisfiedBOM.getOne(this.securityManager).get().getComponent(), satisfiedBOM.getOne(this.paramMapperRegistry).get().getComponent());
            }
        });
    }
}
