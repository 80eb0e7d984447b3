/*
 * Registers two components built by a shared RouteFilterModule instance: a RestxRoute named
 * exampleRoute with priority 0, and a RestxRouteFilter named routeFilterExample with priority
 * 12000. Neither has dependencies, so each engine returns an empty bill of materials and calls the
 * matching module method.
 */
package galmeza.core;

import com.google.common.collect.ImmutableSet;

import restx.RestxRoute;
import restx.RestxRouteFilter;
import restx.factory.BillOfMaterials;
import restx.factory.BoundlessComponentBox;
import restx.factory.DefaultFactoryMachine;
import restx.factory.Machine;
import restx.factory.MachineEngine;
import restx.factory.Name;
import restx.factory.SatisfiedBOM;
import restx.factory.StdMachineEngine;

@Machine
public class RouteFilterModuleFactoryMachine extends DefaultFactoryMachine {

    /**
     * One module instance, created when the class loads, is shared by both engines.
     */
    private static final RouteFilterModule module = new RouteFilterModule();

    public RouteFilterModuleFactoryMachine() {
        super(0, new MachineEngine[]{
                new StdMachineEngine<RestxRoute>(Name.of(RestxRoute.class, "exampleRoute"), 0, BoundlessComponentBox.FACTORY) {
                    @Override
                    public BillOfMaterials getBillOfMaterial() {
                        // No dependencies, so the factory builds exampleRoute without resolving
                        // anything first.
                        return new BillOfMaterials(ImmutableSet.of());
                    }

                    @Override
                    public RestxRoute doNewComponent(SatisfiedBOM satisfiedBOM) {
                        return module.exampleRoute();
                    }
                },
                new StdMachineEngine<RestxRouteFilter>(Name.of(RestxRouteFilter.class, "routeFilterExample"), 12000, BoundlessComponentBox.FACTORY) {
                    @Override
                    public BillOfMaterials getBillOfMaterial() {
                        return new BillOfMaterials(ImmutableSet.of());
                    }

                    @Override
                    public RestxRouteFilter doNewComponent(SatisfiedBOM satisfiedBOM) {
                        // Each request for the filter component calls routeFilterExample on the
                        // shared module.
                        return module.routeFilterExample();
                    }
                }
        });
    }
}
