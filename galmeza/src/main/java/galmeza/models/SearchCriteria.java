/*
 * Generic criteria holder mixing single values, arrays and collections, including a List<T> and a
 * nested ConcreteSearchCriteria of the same shape.
 */
package galmeza.models;

import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

import galmeza.annotations.MyEnum;

public abstract class SearchCriteria<T> {
    public String v1;
    public Integer v2;
    public Boolean v3;
    public DateTime v4;
    public String[] multipleV5;
    public List<Integer> multipleV6;
    public Set<String> multipleV7;
    public List<DateTime> multipleV8;
    public long[] multipleV9;
    public List<T> multipleV10;
    public ConcreteSearchCriteria nestedCriteria;
    public List<ConcreteSearchCriteria> unsupportedNestedMultipleCriteria;

    /**
     * Fixes T to MyEnum, so multipleV10 becomes a List<MyEnum>; SearchCriteria is abstract, so
     * this subclass is the one that can be instantiated.
     */
    public static class ConcreteSearchCriteria extends SearchCriteria<MyEnum> {
    }
}
