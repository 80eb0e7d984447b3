/*
 * Builds the HeadersResourceRouter through the restx factory. The engine declares eight dependency
 * queries and returns all of them as its bill of materials, so they are resolved before
 * doNewComponent runs. doNewComponent then reads each resolved component from the SatisfiedBOM and
 * passes them to the router constructor in its parameter order. Seven queries are mandatory; only
 * the Validator query is optional, and it is handed on as an Optional.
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
public class HeadersResourceRouterFactoryMachine extends SingleNameFactoryMachine<HeadersResourceRouter> {
    /**
     * Name under which the router component is registered, combining its class with the string
     * "HeadersResourceRouter".
     */
    public final static Name<HeadersResourceRouter> NAME = Name.of(HeadersResourceRouter.class, "HeadersResourceRouter");

    public HeadersResourceRouterFactoryMachine() {
        super(0, new StdMachineEngine<HeadersResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // doNewComponent calls get() on the result of each mandatory query, so it relies on
            // every one of them being satisfied.
            private final Factory.Query<HeadersResource> resource = Factory.Query.byClass(HeadersResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            // This is the only optional query. Its result may be absent, which is why
            // doNewComponent reads it with getOneAsComponent instead of get().
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                // Every query used in doNewComponent must be listed here. A query left out would
                // not be part of the satisfied bill.
                return new BillOfMaterials(ImmutableSet.of(
                        resource, readerRegistry, writerRegistry, converter, pf, validator, securityManager, paramMapperRegistry));
            }

            @Override
            protected HeadersResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Arguments follow the HeadersResourceRouter constructor order: resource, reader
                // registry, writer registry, converter, permission factory, validator, security
                // manager, parameter mapper registry.
                return new HeadersResourceRouter(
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
