/*
 * Registers a factory machine that builds WebExceptionResource with no dependencies: the bill of
 * materials is empty and doNewComponent calls the no-argument constructor.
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
public class WebExceptionResourceFactoryMachine extends SingleNameFactoryMachine<WebExceptionResource> {
    public static final Name<WebExceptionResource> NAME = Name.of(
            WebExceptionResource.class, "WebExceptionResource");

    public WebExceptionResourceFactoryMachine() {
        super(0, new StdMachineEngine<WebExceptionResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            public BillOfMaterials getBillOfMaterial() {
                // The empty set means the factory has nothing to resolve before building the
                // resource.
                return new BillOfMaterials(ImmutableSet.of());
            }

            @Override
            protected WebExceptionResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                // Takes no arguments, so satisfiedBOM is not read.
                return new WebExceptionResource();
            }
        });
    }
}
