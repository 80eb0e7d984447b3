/*
 * Registers with the restx factory a machine that builds one WebExceptionResourceRouter under
 * NAME. The factory first resolves every query in the bill of materials, then hands the result to
 * doNewComponent, which unpacks each dependency in constructor order and passes it to the router.
 * Seven queries are mandatory, so a missing component blocks building the router; only the
 * Validator query is optional.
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

/** factory machine for galmeza.core.WebExceptionResourceRouter */
@Machine
public class WebExceptionResourceRouterFactoryMachine extends SingleNameFactoryMachine<WebExceptionResourceRouter> {
    /**
     * Key under which the router is registered and looked up; the engine below is bound to this
     * same name.
     */
    public static final Name<WebExceptionResourceRouter> NAME = Name.of(WebExceptionResourceRouter.class, "WebExceptionResourceRouter");

    public WebExceptionResourceRouterFactoryMachine() {
        // Priority 0 for both the machine and the engine; the boundless box keeps the one built
        // router for the life of the factory rather than building a new one per lookup.
        super(0, new StdMachineEngine<WebExceptionResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {

            // Each query asks the factory for a component by class; mandatory() makes the build
            // fail when none is found, and the results are read back through these same query
            // objects in doNewComponent.
            private final Factory.Query<WebExceptionResource> resource = Factory.Query.byClass(WebExceptionResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            // Optional, unlike the others: the router can still be built when no Validator
            // component exists.
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                // Every query read in doNewComponent is listed here, since the factory satisfies
                // only what this bill names.
                return new BillOfMaterials(ImmutableSet.of(resource, readerRegistry, writerRegistry, converter, pf, validator, securityManager, paramMapperRegistry));
            }

            @Override
            protected WebExceptionResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Argument order must follow the router's constructor; mandatory results are
                // unwrapped with get() because the factory has already satisfied them, while the
                // validator goes through getOneAsComponent and so arrives as an Optional that may
                // be absent.
                return new WebExceptionResourceRouter(satisfiedBOM.getOne(resource).get().getComponent(),
                            satisfiedBOM.getOne(readerRegistry).get().getComponent(),
                            satisfiedBOM.getOne(writerRegistry).get().getComponent(),
                            satisfiedBOM.getOne(converter).get().getComponent(),
                            satisfiedBOM.getOne(pf).get().getComponent(),
                            satisfiedBOM.getOneAsComponent(validator),
                            satisfiedBOM.getOne(securityManager).get().getComponent(),
                            satisfiedBOM.getOne(paramMapperRegistry).get().getComponent());
            }
        });
    }
}
