/*
 * Supplies ValidationResource instances to the restx factory. The engine's bill of materials is
 * empty, so no other component has to be resolved first, and each new component comes from the
 * no-argument constructor.
 */
package galmeza.validation;

import com.google.common.collect.ImmutableSet;

import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.Machine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.SingleNameFactoryMachine;
import restx.factory.StdMachineEngine;

@Machine
public class ValidationResourceFactoryMachine extends SingleNameFactoryMachine<ValidationResource> {
    public static final Name<ValidationResource> NAME = Name.of(ValidationResource.class, "ValidationResource");

    public ValidationResourceFactoryMachine() {
        // Priority 0 is given both to the machine and to the engine it wraps, and the engine is
        // registered under NAME.
        super(0, new StdMachineEngine<ValidationResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            @Override
            public BillOfMaterials getBillOfMaterial() {
                // An empty query set lets the engine build as soon as it is asked, without looking
                // up anything.
                return new BillOfMaterials(
                    ImmutableSet.of()
                );
            }

            @Override
            protected ValidationResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                return new ValidationResource(
                    
                );
            }
        });
    }

}
