/*
 * Registers a factory machine that builds HeadersResource under NAME with its no-argument
 * constructor.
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
public class HeadersResourceFactoryMachine extends SingleNameFactoryMachine<HeadersResource> {
    public static final Name<HeadersResource> NAME = Name.of(HeadersResource.class, "HeadersResource");

    public HeadersResourceFactoryMachine(){
        super(0, new StdMachineEngine<HeadersResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            @Override
            public BillOfMaterials getBillOfMaterial() {
                // The bill of materials is empty, so building this component depends on no other
                // component.
                return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(
                        
                ));
            }

            @Override
            protected HeadersResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Nothing is read from the SatisfiedBOM, because the constructor takes no
                // arguments.
                return new HeadersResource(
                        
                );
            }
        });
    }
}
