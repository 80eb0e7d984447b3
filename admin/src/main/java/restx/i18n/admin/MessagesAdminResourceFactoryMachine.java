/*
 * Registers one engine that builds MessagesAdminResource under NAME. The engine first asks the
 * factory for a RestxConfig through a mandatory query, then passes that config to the resource's
 * constructor.
 */
package restx.i18n.admin;

import com.google.common.collect.ImmutableSet;

import restx.common.RestxConfig;
import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.Factory;
import restx.factory.Machine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.SingleNameFactoryMachine;
import restx.factory.StdMachineEngine;

@Machine
public class MessagesAdminResourceFactoryMachine extends SingleNameFactoryMachine<MessagesAdminResource> {
    public static final Name<MessagesAdminResource> NAME = Name.of(MessagesAdminResource.class, "MessagesAdminResource");

    public MessagesAdminResourceFactoryMachine() {
        super(0, new StdMachineEngine<MessagesAdminResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // Marked mandatory, so the factory must supply a RestxConfig before this engine can
            // build.
            private final Factory.Query<RestxConfig> config = Factory.Query.byClass(RestxConfig.class).mandatory();

            public BillOfMaterials getBillOfMaterial() {
                // The bill lists exactly the query that doNewComponent reads, so getOne(config)
                // finds it satisfied.
                return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(config));
            }

            @Override
            protected MessagesAdminResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Unwraps the named component to reach the config itself.
                return new MessagesAdminResource(
                        satisfiedBOM.getOne(config).get().getComponent()
                );
            }
        });
    }
}
