/*
 * Tests Factory with engines from text(). Each engine builds a StringBuilder of its own value
 * followed by the components its queries return, so the text of a result shows what it was built
 * from. One test checks ordering and reuse of built components. The other checks how missing
 * components are reported.
 */
package restx.factory;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class FactoryTest {
    /**
     * Builds a CharSequence engine under the given name and priority. The engine needs exactly the
     * given queries.
     */
    private static StdMachineEngine<CharSequence> text(String name, int priority, String value, Factory.Query<?>... needs) {
        return new StdMachineEngine<CharSequence>(Name.of(CharSequence.class, name), priority, BoundlessComponentBox.FACTORY) {
            @Override
            public BillOfMaterials getBillOfMaterial() {
                return new BillOfMaterials(ImmutableSet.copyOf(needs));
            }

            @Override
            protected CharSequence doNewComponent(SatisfiedBOM satisfiedBOM) {
                StringBuilder built = new StringBuilder(value);
                for (Factory.Query<?> need : needs) {
                    // Dependencies are appended in the order the queries were given.
                    built.append(satisfiedBOM.getOneAsComponent(need).get());
                }
                return built;
            }
        };
    }

    @Test
    void queries_by_class_and_name_in_priority_order_building_each_component_once() {
        Factory.Query<CharSequence> b = Factory.Query.byName(Name.of(CharSequence.class, "b")).mandatory();
        // "a" has priority 5 and optionally needs "b", which has priority 1.
        Factory factory = new Factory(ImmutableList.of(new DefaultFactoryMachine(0, text("a", 5, "A", b.optional()), text("b", 1, "B"))));

        List<NamedComponent<CharSequence>> all = factory.queryAll(Factory.Query.byClass(CharSequence.class));
        // "b" comes first in the results, ahead of "a", and "a" built as "A" plus "B" gives "AB".
        assertEquals("B", all.get(0).getComponent().toString());
        assertEquals("AB", all.get(1).getComponent().toString());
        // Querying "b" again returns the very object built before.
        assertSame(all.get(0).getComponent(), factory.queryAll(b).get(0).getComponent());
    }

    @Test
    void a_missing_mandatory_component_fails_and_a_missing_optional_one_is_absent() {
        Factory factory = new Factory(ImmutableList.of(new DefaultFactoryMachine(0, text("a", 0, "A"))));

        // No engine builds Integer, and this query was not made optional, so queryAll throws.
        assertThrows(ProvisionException.class, () -> factory.queryAll(Factory.Query.byClass(Integer.class)));
        // An optional query for the absent "b" gives an empty result instead of an error.
        assertFalse(factory.queryAll(Factory.Query.byName(Name.of(CharSequence.class, "b")).optional()).iterator().hasNext());
    }
}
