/*
 * Factory machine for OptionalResource with no dependencies: the bill of materials is empty and
 * doNewComponent calls the no-argument constructor.
 */
package galmeza.optional;

import com.google.common.collect.ImmutableSet;

import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.Machine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.SingleNameFactoryMachine;
import restx.factory.StdMachineEngine;

@Machine
public class OptionalResourceFactoryMachine extends SingleNameFactoryMachine<OptionalResource> {
    public static final Name<OptionalResource> NAME = Name.of(OptionalResource.class, "OptionalResource");

    public OptionalResourceFactoryMachine() {
        super(0, new StdMachineEngine<OptionalResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            @Override
            public BillOfMaterials getBillOfMaterial() {
                // An empty set means there is nothing to resolve before the component is built.
                return new BillOfMaterials(ImmutableSet.of());
            }

            @Override
            protected OptionalResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                // satisfiedBOM is not read because nothing was requested.
                return new OptionalResource();
            }
        });
    }
}
