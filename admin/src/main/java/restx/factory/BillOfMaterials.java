package restx.factory;

import com.google.common.collect.ImmutableSet;

/** The queries an engine needs satisfied before it can build its component. */
public final class BillOfMaterials {
    private final ImmutableSet<Factory.Query<?>> queries;

    public BillOfMaterials(ImmutableSet<Factory.Query<?>> queries) {
        this.queries = queries;
    }

    public ImmutableSet<Factory.Query<?>> getQueries() {
        return queries;
    }
}
