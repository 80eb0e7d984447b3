/*
 * Registers the module's String provider as a component named providesWithExceptions and turns the
 * checked exceptions declared by the provider method into a ProvisionException.
 */
package galmeza.core;

import com.google.common.collect.ImmutableSet;

import java.net.MalformedURLException;
import java.net.UnknownServiceException;

import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.DefaultFactoryMachine;
import restx.factory.Machine;
import restx.factory.MachineEngine;
import restx.factory.Name;
import restx.factory.ProvisionException;
import restx.factory.SatisfiedBOM;
import restx.factory.StdMachineEngine;

@Machine
public class ProvidesWithExceptionModuleFactoryMachine extends DefaultFactoryMachine {

    /**
     * One module instance, created when the class loads, serves every component request.
     */
    private static final ProvidesWithExceptionModule module = new ProvidesWithExceptionModule();

    public ProvidesWithExceptionModuleFactoryMachine() {
        super(0, new MachineEngine[]{
                new StdMachineEngine<String>(Name.of(String.class, "providesWithExceptions"), 0, BoundlessComponentBox.FACTORY) {
                    @Override
                    public BillOfMaterials getBillOfMaterial() {
                        // Empty bill of materials, because the provider method takes no
                        // dependencies.
                        return new BillOfMaterials(ImmutableSet.of());
                    }

                    @Override
                    public String doNewComponent(SatisfiedBOM satisfiedBOM) {
                        try {
                            return module.mayThrowException();
                        } catch (UnknownServiceException | MalformedURLException e) {
                            // Either declared checked exception is rethrown as ProvisionException
                            // with the cause kept, since doNewComponent cannot throw checked
                            // exceptions.
                            throw new ProvisionException("Could not create component mayThrowException", e);
                        }
                    }
                }
        });
    }
}
