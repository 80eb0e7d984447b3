/*
 * Builds and filters a two-class hierarchy whose JSON carries a "type" property naming the
 * concrete class. bytype turns a type name into a new instance, findAllByType uses that instance's
 * class to filter a fixed list of one A and one B, and post returns its argument unchanged.
 */
package galmeza.core;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import restx.factory.Component;

@Component
public class PolymorphicResource {
    /**
     * Jackson writes and reads the concrete class as a "type" property, so JSON with "type":"B" is
     * read as a B.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
    @JsonSubTypes({@JsonSubTypes.Type(value = A.class, name = "A"), @JsonSubTypes.Type(value = B.class, name = "B")})
    public static class A {
        public String a;
    }

    public static class B extends A {
        public String b;
    }

    public A bytype(String type) {
        switch (type) {
            case "A": return new A();
            case "B": return new B();
            default: throw new IllegalArgumentException("unknown type " + type);
        }
    }

    public Iterable<A> findAllByType(String type) {
        // The instance serves only for its class; an unknown name throws IllegalArgumentException
        // here, before the list is built.
        Class<? extends A> wanted = bytype(type).getClass();
        List<A> found = new ArrayList<>();
        for (A a : ImmutableList.of(new A(), new B())) {
            // isInstance also accepts subclasses, so "A" yields both objects and "B" yields only
            // the B.
            if (wanted.isInstance(a)) {
                found.add(a);
            }
        }
        return found;
    }

    public A post(A a) {
        return a;
    }
}
