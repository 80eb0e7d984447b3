/*
 * Factory machine that builds MySettingsProvider with no dependencies: the bill of materials is
 * empty and the constructor takes no arguments.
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
public class MySettingsProviderFactoryMachine extends SingleNameFactoryMachine<MySettingsProvider> {
    public static final Name<MySettingsProvider> NAME = Name.of(MySettingsProvider.class, "MySettingsProvider");

    public MySettingsProviderFactoryMachine() {
        // The engine priority here is 1000, while the machine and the other machines in this code
        // use 0, so this component carries a different priority in the factory from theirs.
        super(0, new StdMachineEngine<MySettingsProvider>(NAME, 1000, BoundlessComponentBox.FACTORY) {
            @Override
            public BillOfMaterials getBillOfMaterial() {
                return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(
                ));
            }

            @Override
            protected MySettingsProvider doNewComponent(SatisfiedBOM satisfiedBOM) {
                return new MySettingsProvider(
                );
            }
        });
    }
}
