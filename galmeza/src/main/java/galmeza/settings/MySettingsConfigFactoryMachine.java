/*
 * Factory machine that builds MySettingsConfig from the application's RestxConfig. The RestxConfig
 * query is its only mandatory dependency, and doNewComponent passes the resolved config to the
 * MySettingsConfig constructor, so the settings object is created only after a RestxConfig
 * component exists.
 */
package galmeza.settings;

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
public class MySettingsConfigFactoryMachine extends SingleNameFactoryMachine<MySettingsConfig> {
    public static final Name<MySettingsConfig> NAME = Name.of(MySettingsConfig.class, "MySettingsConfig");

    public MySettingsConfigFactoryMachine() {
        super(0, new StdMachineEngine<MySettingsConfig>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // Matched by class, so any RestxConfig component the factory holds satisfies it.
            private final Factory.Query<RestxConfig> config = Factory.Query.byClass(RestxConfig.class).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                ImmutableSet<Factory.Query<?>> dependencies = ImmutableSet.<Factory.Query<?>>of(
                        config
                );
                return new BillOfMaterials(dependencies);
            }

            @Override
            protected MySettingsConfig doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Unwrapped with get() directly since the query is mandatory.
                return new MySettingsConfig(
                        satisfiedBOM.getOne(config).get().getComponent()
                );
            }
        });
    }
}
