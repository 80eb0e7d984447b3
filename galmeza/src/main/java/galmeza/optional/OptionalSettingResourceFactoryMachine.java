/*
 * Factory machine that builds OptionalSettingResource from the one MySettings component. The
 * single mandatory by-class query is declared in the bill of materials and read back in
 * doNewComponent to feed the constructor.
 */
package galmeza.optional;

import com.google.common.collect.ImmutableSet;

import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.Factory;
import restx.factory.Machine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.SingleNameFactoryMachine;
import restx.factory.StdMachineEngine;

import galmeza.settings.MySettings;

@Machine
public class OptionalSettingResourceFactoryMachine extends SingleNameFactoryMachine<OptionalSettingResource> {
    public static final Name<OptionalSettingResource> NAME = Name.of(OptionalSettingResource.class, "OptionalSettingResource");

    public OptionalSettingResourceFactoryMachine() {
        super(0, new StdMachineEngine<OptionalSettingResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // Matched by class only, so whichever component the factory resolves for MySettings is
            // used, whatever its name.
            private final Factory.Query<MySettings> settings = Factory.Query.byClass(MySettings.class).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(settings));
            }

            @Override
            protected OptionalSettingResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                // get() is called with no check because the query is mandatory.
                return new OptionalSettingResource(
                        satisfiedBOM.getOne(settings).get().getComponent()
                );
            }
        });
    }
}
