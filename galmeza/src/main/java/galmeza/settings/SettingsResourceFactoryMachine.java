/*
 * Registers the machine that builds SettingsResource from a single MySettings dependency. The bill
 * of materials holds one mandatory query by class, and doNewComponent passes the resolved
 * component straight to the SettingsResource constructor.
 */
package galmeza.settings;

import com.google.common.collect.ImmutableSet;

import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.Factory;
import restx.factory.Machine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.SingleNameFactoryMachine;
import restx.factory.StdMachineEngine;

@Machine
public class SettingsResourceFactoryMachine extends SingleNameFactoryMachine<SettingsResource> {
    public static final Name<SettingsResource> NAME = Name.of(SettingsResource.class, "SettingsResource");

    public SettingsResourceFactoryMachine() {
        super(0, new StdMachineEngine<SettingsResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // Matched by type, so any component implementing MySettings, such as MySettingsConfig,
            // can satisfy it. Because the query is mandatory, SettingsResource cannot be built
            // without one.
            private final Factory.Query<MySettings> settings = Factory.Query.byClass(MySettings.class).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                ImmutableSet<Factory.Query<?>> dependencies = ImmutableSet.<Factory.Query<?>>of(
                        settings
                );
                return new BillOfMaterials(dependencies);
            }

            @Override
            protected SettingsResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                // get() runs only after the mandatory query has been satisfied, so the Optional is
                // present here.
                return new SettingsResource(
                        satisfiedBOM.getOne(settings).get().getComponent()
                );
            }
        });
    }
}
