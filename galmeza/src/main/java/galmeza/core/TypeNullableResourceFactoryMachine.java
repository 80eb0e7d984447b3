/*
 * Registers a factory machine that produces TypeNullableResource with no dependencies: the bill of
 * materials is empty, so nothing has to be resolved before doNewComponent calls the no-argument
 * constructor.
 */
package galmeza.core;

import com.google.common.collect.ImmutableSet;

import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.Machine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.SingleNameFactoryMachine;
import restx.factory.StdMachineEngine;

@Machine
public class TypeNullableResourceFactoryMachine extends SingleNameFactoryMachine<TypeNullableResource> {
    /**
     * The resource is registered under this key, but the router's factory machine looks it up by
     * class rather than by this name.
     */
    public static final Name<TypeNullableResource> NAME = Name.of(
            TypeNullableResource.class, "TypeNullableResource");

    public TypeNullableResourceFactoryMachine() {
        // Priority 0 is given to both the machine and the engine.
        super(0, new StdMachineEngine<TypeNullableResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            public BillOfMaterials getBillOfMaterial() {
                return new BillOfMaterials(ImmutableSet.of());
            }

            @Override
            protected TypeNullableResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                return new TypeNullableResource();
            }
        });
    }
}
