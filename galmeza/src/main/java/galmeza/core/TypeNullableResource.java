/*
 * Returns a fixed non-null value for each boxed wrapper type: the maximum for Integer, Long and
 * Byte, 1.5 for Double, 2.5 for Float and TRUE for Boolean.
 */
package galmeza.core;

import restx.factory.Component;

@Component
public class TypeNullableResource {
    public Integer intNumberJava() {
        return Integer.MAX_VALUE;
    }

    public Long longNumberJava() {
        return Long.MAX_VALUE;
    }

    public Double doubleNumberJava() {
        return 1.5d;
    }

    public Float floatNumberJava() {
        return 2.5f;
    }

    public Byte byteJava() {
        return Byte.MAX_VALUE;
    }

    public Boolean booleanJava() {
        return Boolean.TRUE;
    }
}
