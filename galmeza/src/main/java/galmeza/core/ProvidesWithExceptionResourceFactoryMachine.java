/*
 * Registers a factory machine that creates ProvidesWithExceptionResource once the factory can
 * supply a String component named "providesWithExceptions". getBillOfMaterial declares that one
 * mandatory dependency, and doNewComponent takes the resolved string from the satisfied bill and
 * passes it to the constructor.
 */
package galmeza.core;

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
public class ProvidesWithExceptionResourceFactoryMachine extends SingleNameFactoryMachine<ProvidesWithExceptionResource> {
    public static final Name<ProvidesWithExceptionResource> NAME = Name.of(ProvidesWithExceptionResource.class, "ProvidesWithExceptionResource");

    public ProvidesWithExceptionResourceFactoryMachine() {
        super(0, new StdMachineEngine<ProvidesWithExceptionResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // Looked up by type and name together, so a String registered under another name does
            // not match; being mandatory, the resource is not built without it.
            private final Factory.Query<String> providesWithExceptions = Factory.Query.byName(Name.of(String.class, "providesWithExceptions")).mandatory();

            @Override
            public BillOfMaterials getBillOfMaterial() {
                return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(providesWithExceptions));
            }

            @Override
            protected ProvidesWithExceptionResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                // get() is called with no check, relying on the query being mandatory.
                return new ProvidesWithExceptionResource(
                        satisfiedBOM.getOne(providesWithExceptions).get().getComponent()
                );
            }
        });
    }
}
