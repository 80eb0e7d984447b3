/*
 * Registers a factory machine that builds UUIDsResource from a single dependency, the
 * UUIDGenerator component, which is declared as a mandatory query and listed as the whole bill of
 * materials.
 */
package galmeza.core;

import com.google.common.collect.ImmutableSet;

import restx.common.UUIDGenerator;
import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.Factory;
import restx.factory.Machine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.SingleNameFactoryMachine;
import restx.factory.StdMachineEngine;

@Machine
public class UUIDsResourceFactoryMachine extends SingleNameFactoryMachine<UUIDsResource> {
    public static final Name<UUIDsResource> NAME = Name.of(
            UUIDsResource.class, "UUIDsResource");

    public UUIDsResourceFactoryMachine() {
        super(0, new StdMachineEngine<UUIDsResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            // Looked up by class, so any registered UUIDGenerator component satisfies it.
            private final Factory.Query<UUIDGenerator> uuidGenerator = Factory.Query.byClass(UUIDGenerator.class).mandatory();

            public BillOfMaterials getBillOfMaterial() {
                // Listing the query here is what makes the generator resolved before
                // doNewComponent reads it.
                return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(uuidGenerator));
            }

            @Override
            protected UUIDsResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                // The resolved generator is unwrapped from the SatisfiedBOM and passed as the sole
                // constructor argument.
                return new UUIDsResource(
                        satisfiedBOM.getOne(uuidGenerator).get().getComponent()
                );
            }
        });
    }
}
