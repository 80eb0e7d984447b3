/*
 * Registers a factory machine that builds SecuredResource under the name SecuredResource, with
 * priority 0 for both the machine and its engine. The resource takes no constructor arguments, so
 * its bill of materials is empty and nothing has to be resolved before it is created.
 */
package galmeza.security;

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
public class SecuredResourceFactoryMachine extends SingleNameFactoryMachine<SecuredResource> {
    /**
     * Name under which the resource is published; SecuredResourceRouterFactoryMachine looks it up
     * by class rather than by this name.
     */
    public static final Name<SecuredResource> NAME = Name.of(SecuredResource.class, "SecuredResource");

    public SecuredResourceFactoryMachine() {
        super(0, new StdMachineEngine<SecuredResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            @Override
            public BillOfMaterials getBillOfMaterial() {
                ImmutableSet<Factory.Query<?>> dependencies = ImmutableSet.of(
                );
                return new BillOfMaterials(dependencies);
            }

            @Override
            protected SecuredResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                return new SecuredResource(
                );
            }
        });
    }
}
