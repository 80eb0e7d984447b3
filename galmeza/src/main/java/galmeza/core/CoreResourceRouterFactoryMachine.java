/*
 * Registers a factory machine that builds one CoreResourceRouter under NAME from the components it
 * lists. The engine declares one Factory.Query per constructor parameter and reports all of them
 * in its bill of materials. doNewComponent then reads each satisfied query back and passes the
 * components to the constructor in its parameter order.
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
public class CoreResourceRouterFactoryMachine extends SingleNameFactoryMachine<CoreResourceRouter> {
    /**
     * Lookups for the router use this class-and-string pair, and the string equals the router name
     * passed to RestxRouter.
     */
    public static final Name<CoreResourceRouter> NAME = Name.of(CoreResourceRouter.class, "CoreResourceRouter");

    public CoreResourceRouterFactoryMachine(){
        // Both priorities are 0, and BoundlessComponentBox.FACTORY supplies the box that holds the
        // built router.
        super(0, new StdMachineEngine<CoreResourceRouter>(NAME, 0, BoundlessComponentBox.FACTORY) {

            // Every query is marked mandatory except validator, which is optional; that is why the
            // router takes an Optional<Validator>.
            private final Factory.Query<CoreResource> resource = Factory.Query.byClass(CoreResource.class).mandatory();
            private final Factory.Query<EntityRequestBodyReaderRegistry> readerRegistry = Factory.Query.byClass(EntityRequestBodyReaderRegistry.class).mandatory();
            private final Factory.Query<EntityResponseWriterRegistry> writerRegistry = Factory.Query.byClass(EntityResponseWriterRegistry.class).mandatory();
            private final Factory.Query<MainStringConverter> converter = Factory.Query.byClass(MainStringConverter.class).mandatory();
            private final Factory.Query<PermissionFactory> pf = Factory.Query.byClass(PermissionFactory.class).mandatory();
            private final Factory.Query<Validator> validator = Factory.Query.byClass(Validator.class).optional();
            private final Factory.Query<RestxSecurityManager> securityManager = Factory.Query.byClass(RestxSecurityManager.class).mandatory();
            private final Factory.Query<EndpointParameterMapperRegistry> paramMapperRegistry = Factory.Query.byClass(EndpointParameterMapperRegistry.class).mandatory();

            // Each query must appear in this set for doNewComponent to read it back from the
            // SatisfiedBOM.
            @Override
            public BillOfMaterials getBillOfMaterial() {
                return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(
                        resource, readerRegistry, writerRegistry, converter, pf, validator, securityManager, paramMapperRegistry
                ));
            }

            // Mandatory queries are unwrapped with getOne(...).get(). The optional validator goes
            // through getOneAsComponent, which yields the Optional the constructor expects.
            // Arguments are positional, so their order must follow the constructor's parameter
            // list.
            @Override
            protected CoreResourceRouter doNewComponent(SatisfiedBOM satisfiedBOM) {
                return new CoreResourceRouter(
                        satisfiedBOM.getOne(resource).get().getComponent(), satisfiedBOM.getOne(readerRegistry).get().getComponent(), satisfiedBOM.getOne(writerRegistry).get().getComponent(), satisfiedBOM.getOne(converter).get().getComponent(), satisfiedBOM.getOne(pf).get().getComponent(), satisfiedBOM.getOneAsComponent(validator), satisfiedBOM.getOne(securityManager).get().getComponent(), satisfiedBOM.getOne(paramMapperRegistry).get().getComponent()
                );
            }
        });
    }
}
