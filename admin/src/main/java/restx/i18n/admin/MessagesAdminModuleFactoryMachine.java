/*
 * Registers two components of the messages admin module in a priority-0 machine: an admin page
 * named "Messages", built with no dependencies, and a route that needs that page. When the factory
 * builds the route, the route engine's mandatory by-name query makes it build or reuse the page
 * first. The page is then present in the satisfied bill of materials. One static module instance
 * serves both engines.
 */
package restx.i18n.admin;

import com.google.common.collect.ImmutableSet;

import restx.RestxRoute;
import restx.admin.AdminPage;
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
public class MessagesAdminModuleFactoryMachine extends DefaultFactoryMachine {

    private static final MessagesAdminModule module = new MessagesAdminModule();

    public MessagesAdminModuleFactoryMachine() {
        super(0, new MachineEngine[]{
                new StdMachineEngine<AdminPage>(Name.of(AdminPage.class, "Messages"), 0, BoundlessComponentBox.FACTORY) {
                    @Override
                    public BillOfMaterials getBillOfMaterial() {
                        return new BillOfMaterials(ImmutableSet.of());
                    }

                    @Override
                    public AdminPage doNewComponent(SatisfiedBOM satisfiedBOM) {
                        return module.getMessagesAdminPage();
                    }
                },
                new StdMachineEngine<RestxRoute>(Name.of(RestxRoute.class, "MessagesAdminPageRoute"), 0, BoundlessComponentBox.FACTORY) {
                    // Held in a field so the same query instance both lists the need and reads it
                    // back, since results are keyed by instance.
                    private final Factory.Query<AdminPage> page = Factory.Query.byName(Name.of(AdminPage.class, "Messages")).mandatory();

                    @Override
                    public BillOfMaterials getBillOfMaterial() {
                        return new BillOfMaterials(ImmutableSet.<Factory.Query<?>>of(page));
                    }

                    @Override
                    public RestxRoute doNewComponent(SatisfiedBOM satisfiedBOM) {
                        // The page is present here because a mandatory query with no result would
                        // have failed in the factory before this method ran.
                        return module.getMessagesAdminPageRoute(
                                satisfiedBOM.getOne(page).get().getComponent()
                        );
                    }
                }
        });
    }
}
