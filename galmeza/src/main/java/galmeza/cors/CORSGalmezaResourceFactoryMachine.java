/*
 * Registers a machine that builds the single CORSGalmezaResource under NAME, using priority 0 and
 * a boundless box so the one instance is kept for the life of the factory.
 */
package galmeza.cors;

import com.google.common.collect.ImmutableSet;

import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.Factory;
import restx.factory.Machine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.SingleNameFactoryMachine;
import restx.factory.StdMachineEngine;

/** factory machine for galmeza.cors.CORSGalmezaResource */
@Machine
public class CORSGalmezaResourceFactoryMachine extends SingleNameFactoryMachine<CORSGalmezaResource> {
    public static final Name<CORSGalmezaResource> NAME = Name.of(CORSGalmezaResource.class, "CORSGalmezaResource");

    public CORSGalmezaResourceFactoryMachine() {
        super(0, new StdMachineEngine<CORSGalmezaResource>(NAME, 0, BoundlessComponentBox.FACTORY) {
            @Override
            public BillOfMaterials getBillOfMaterial() {
                // No queries: the resource is made with its no-argument constructor, so the
                // factory resolves nothing before doNewComponent.
                return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of());
            }

            @Override
            protected CORSGalmezaResource doNewComponent(SatisfiedBOM satisfiedBOM) {
                return new CORSGalmezaResource();
            }
        });
    }
}
