/*
 * Supplies three CORSAuthorizer components, named samplestAuthorizer1 to samplestAuthorizer3, each
 * built by calling the matching galmezaAuthorizer method of one shared CORSGalmezaModule. None of
 * the engines needs other components, so each bill of materials is empty and the factory can build
 * them without resolving anything first.
 */
package galmeza.cors;

import com.google.common.collect.ImmutableSet;

import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.DefaultFactoryMachine;
import restx.factory.Factory;
import restx.factory.Machine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.StdMachineEngine;
import restx.security.CORSAuthorizer;

@Machine
public class CORSGalmezaModuleFactoryMachine extends DefaultFactoryMachine {
    /**
     * Static, so every instance of this machine and all three engines call the same module object.
     */
    private static final CORSGalmezaModule module = new CORSGalmezaModule();

    public CORSGalmezaModuleFactoryMachine() {
        // All three engines use priority 0 and a boundless box, so each authorizer is made once
        // and kept; they differ only in name and in which module method they call.
        super(0,
              new StdMachineEngine<CORSAuthorizer>(Name.of(CORSAuthorizer.class, "samplestAuthorizer1"), 0, BoundlessComponentBox.FACTORY) {
                  @Override
                  public BillOfMaterials getBillOfMaterial() {
                      // Empty bill: the module method takes no arguments, so there is nothing for
                      // the factory to resolve.
                      return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of());
                  }

                  @Override
                  public CORSAuthorizer doNewComponent(SatisfiedBOM satisfiedBOM) {
                      return module.galmezaAuthorizer1();
                  }
              },
              new StdMachineEngine<CORSAuthorizer>(Name.of(CORSAuthorizer.class, "samplestAuthorizer2"), 0, BoundlessComponentBox.FACTORY) {
                  @Override
                  public BillOfMaterials getBillOfMaterial() {
                      return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of());
                  }

                  @Override
                  public CORSAuthorizer doNewComponent(SatisfiedBOM satisfiedBOM) {
                      return module.galmezaAuthorizer2();
                  }
              },
              new StdMachineEngine<CORSAuthorizer>(Name.of(CORSAuthorizer.class, "samplestAuthorizer3"), 0, BoundlessComponentBox.FACTORY) {
                  @Override
                  public BillOfMaterials getBillOfMaterial() {
                      return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of());
                  }

                  @Override
                  public CORSAuthorizer doNewComponent(SatisfiedBOM satisfiedBOM) {
                      return module.galmezaAuthorizer3();
                  }
              }
        );
    }
}
