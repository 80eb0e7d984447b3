/*
 * Builds ParametersResource through the restx factory under NAME. The bill of materials is empty,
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
public class ParametersResourceFactoryMachine extends SingleNameFactoryMachine<ParametersResource> {
    public final static Name<ParametersResource> NAME = Name.of(ParametersResource.class, "ParametersResource");

    public ParametersResourceFactoryMachine() {
        super(0, new StdMachineEngine<ParametersResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            @Override
            public BillOfMaterials getBillOfMaterial() {
                return new BillOfMaterials(ImmutableSet.of(
                ));
            }

            @Override
            protected ParametersResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                // A new constructor dependency needs both a query in getBillOfMaterial and a
                // matching argument here.
                return new ParametersResource(
                );
            }
        });
    }
}
