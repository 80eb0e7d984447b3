/*
 * Publishes the ConfigSupplier returned by SettingsModule.myConfigSupplier as a component named
 * myConfigSupplier. Its single engine asks the factory for a mandatory ConfigLoader and calls the
 * module method with it. That method returns a supplier that loads the galmeza/settings/settings
 * resource.
 */
package galmeza.settings;

import com.google.common.collect.ImmutableSet;

import restx.config.ConfigLoader;
import restx.config.ConfigSupplier;
import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.DefaultFactoryMachine;
import restx.factory.Factory;
import restx.factory.Machine;
import restx.factory.MachineEngine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.StdMachineEngine;

@Machine
public class SettingsModuleFactoryMachine extends DefaultFactoryMachine {

    /**
     * Static, so every instance of this machine calls the same SettingsModule object. The module
     * has no fields, so sharing it carries no state.
     */
    private final static SettingsModule module = new SettingsModule();

    public SettingsModuleFactoryMachine() {
        // The engine array has a single entry, and that engine's component name reuses the
        // provider method's name.
        super(0, new MachineEngine[] {
                new StdMachineEngine<ConfigSupplier>(Name.of(ConfigSupplier.class, "myConfigSupplier"), 0, BoundlessComponentBox.FACTORY) {
                    private final Factory.Query<ConfigLoader> configLoader = Factory.Query.byClass(ConfigLoader.class).mandatory();

                    @Override
                    public BillOfMaterials getBillOfMaterial() {
                        ImmutableSet<Factory.Query<?>> dependencies = ImmutableSet.<Factory.Query<?>>of(
                                configLoader
                        );
                        return new BillOfMaterials(dependencies);
                    }

                    @Override
                    public ConfigSupplier doNewComponent(SatisfiedBOM satisfiedBOM) {
                        return module.myConfigSupplier(
                                satisfiedBOM.getOne(configLoader).get().getComponent()
                        );
                    }
                }
                                                });
    }
}
