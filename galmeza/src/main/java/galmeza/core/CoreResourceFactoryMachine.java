/*
 * Registers one engine that builds CoreResource under NAME with no dependencies. Its bill of
 * materials is empty, and doNewComponent calls the no-argument constructor.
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
public class CoreResourceFactoryMachine extends SingleNameFactoryMachine<CoreResource> {
    /**
     * Other components ask for the resource through this class and name pair.
     */
    public static final Name<CoreResource> NAME = Name.of(CoreResource.class, "CoreResource");

    public CoreResourceFactoryMachine(){
        super(0, new StdMachineEngine<CoreResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            @Override
            public BillOfMaterials getBillOfMaterial() {
                // The set is empty, so the factory has nothing to satisfy before building.
                return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(
                        
                ));
            }

            @Override
            protected CoreResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                return new CoreResource(
                        
                );
            }
        });
    }
}
