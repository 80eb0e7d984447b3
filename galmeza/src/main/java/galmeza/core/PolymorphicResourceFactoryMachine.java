/*
 * Builds PolymorphicResource through the restx factory under NAME. The bill of materials is empty,
 * so nothing has to be resolved before doNewComponent calls the no-argument constructor.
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
public class PolymorphicResourceFactoryMachine extends SingleNameFactoryMachine<PolymorphicResource> {
    public final static Name<PolymorphicResource> NAME = Name.of(PolymorphicResource.class, "PolymorphicResource");

    public PolymorphicResourceFactoryMachine() {
        super(0, new StdMachineEngine<PolymorphicResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            @Override
            public BillOfMaterials getBillOfMaterial() {
                return new BillOfMaterials(ImmutableSet.of(
                ));
            }

            @Override
            protected PolymorphicResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                // A new constructor dependency needs both a query in getBillOfMaterial and a
                // matching argument here.
                return new PolymorphicResource(
                );
            }
        });
    }
}
