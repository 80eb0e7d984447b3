package restx.factory;

/** Builds one named component from the components its bill of materials asks for. */
public interface MachineEngine<T> {
    Name<T> getName();

    int getPriority();

    BillOfMaterials getBillOfMaterial();

    T newComponent(SatisfiedBOM satisfiedBOM);
}
