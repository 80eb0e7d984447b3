/*
 * Builds the MessagesAdminResourceRouter for the factory under a single name. The engine declares
 * one query per constructor dependency and returns them as its bill of materials. doNewComponent
 * then reads the resolved components from the SatisfiedBOM and hands them to the router
 * constructor. Only the Validator query is optional; all others are mandatory.
 */
package restx.i18n.admin;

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
public class MessagesAdminResourceRouterFactoryMachine extends SingleNameFactoryMachine<MessagesAdminResourceRouter> {
    /**
     * The one name this machine produces, pairing the router class with the string
     * "MessagesAdminResourceRouter".
     */
    public static final Name<MessagesAdminResourceRouter> NAME = Name.of(MessagesAdminResourceRouter.class, "MessagesAdminResourceRouter");

    public MessagesAdminResourceRouterFactoryMachine() {
        // Priority 0 is passed both to the machine and to its engine.
        // BoundlessComponentBox.FACTORY supplies the box for the built router.
        super(0, new StdMachineEngine<MessagesAdminResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // Each query looks up one component by class. The mandatory queries back the
            // getOne(...).get() calls below, which take for granted that a value is present.
            private final Factory.Query<MessagesAdminResource> resource = Factory.Query.byClass(MessagesAdminResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            // Validator is optional, matching the router's Optional<Validator> parameter.
            // getOneAsComponent below yields the Optional the constructor expects.
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();


            // Lists all eight queries, the same ones read back in doNewComponent.
            public BillOfMaterials getBillOfMaterial() {
                return new BillOfMaterials(
                        ImmutableSet.of(
                                resource, readerRegistry, writerRegistry, converter, pf, validator, securityManager, paramMapperRegistry));
            }

            @Override
            protected MessagesAdminResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Arguments follow the router constructor's parameter order: resource, reader
                // registry, writer registry, converter, permission factory, validator, security
                // manager, then parameter mapper registry.
                return new MessagesAdminResourceRouter(
                        satisfiedBOM.getOne(resource).get().getComponent(),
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
