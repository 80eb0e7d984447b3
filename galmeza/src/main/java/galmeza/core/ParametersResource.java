/*
 * Each method echoes its inputs back as text, as the same object, or as two collections joined
 * together. The value returned shows how each parameter arrived. An optional input adds a ",
 * name=value" part only when present, through text(). The private concat helpers treat an absent
 * collection or array as empty.
 */
package galmeza.core;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.ObjectArrays;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

import restx.RestxRequest;
import restx.factory.Component;

import galmeza.models.AllRawTypesCriteria;
import galmeza.models.SearchCriteria;

@Component
public class ParametersResource {
    public static class POJO {
        public String value;
    }

    /**
     * For example, inputs 1 to 5 give "a=1, _b=2, c=3, d=4, e=5". A null input prints "null".
     */
    public String pathparams(String a, String _b, String c, String d, String e) {
        return "a=" + a + ", _b=" + _b + ", c=" + c + ", d=" + d + ", e=" + e;
    }

    /**
     * For example, a "x" with b absent gives "a=x", and with b "y" gives "a=x, b=y".
     */
    public String queryparams(String a, Optional<String> b) {
        return "a=" + a + text("b", b);
    }

    public String queryparams2(DateTime a, Optional<DateTime> b) {
        // Joda's DateTime prints in ISO 8601 form, with its offset.
        return "a=" + a + text("b", b);
    }

    public String headerParams(String xA, Optional<DateTime> xB, Optional<String> date) {
        // Parts appear in the order X-A, X-B, Date, and absent optional parts are left out.
        return "X-A=" + xA + text("X-B", xB) + text("Date", date);
    }

    public String paramsUsingAnnotations(String path, String query, RestxRequest request) {
        return "path=" + path + ", query=" + query + ", uri=" + request.getRestxUri();
    }

    public POJO postContent(POJO pojo) {
        return pojo;
    }

    public POJO optionalPostContent(Optional<POJO> pojo) {
        // An absent body yields a new POJO whose value is null. The fallback is built on every
        // call because or() takes it eagerly.
        return pojo.or(new POJO());
    }

    public List<String> listStringParams(List<String> params, List<String> otherParams) {
        // The list keeps order and duplicates. ImmutableList rejects a null element with
        // NullPointerException.
        return ImmutableList.copyOf(Iterables.concat(params, otherParams));
    }

    public Set<String> setStringParams(Set<String> params, Set<String> otherParams) {
        // Sets.union returns an unmodifiable view that lists params' elements first and a shared
        // element only once.
        return Sets.union(params, otherParams);
    }

    public Iterable<String> iterableStringParams(Iterable<String> params, Iterable<String> otherParams) {
        // A lazy view that walks params and then otherParams.
        return Iterables.concat(params, otherParams);
    }

    public Iterable<String> optionalIterableStringParams(Optional<Iterable<String>> params, Optional<Iterable<String>> otherParams) {
        return concat(params, otherParams);
    }

    public String[] arrayedStringParams(String[] params, String[] otherParams) {
        // The new array's length is the sum of both lengths, with params' elements first.
        return ObjectArrays.concat(params, otherParams, String.class);
    }

    public String[] optionalArrayedStringParams(Optional<String[]> params, Optional<String[]> otherParams) {
        // An absent array counts as empty, so two absent inputs return a zero-length array.
        return concat(params, otherParams, String.class);
    }

    public List<DateTime> listJodaDatesParams(List<DateTime> params, List<DateTime> otherParams) {
        return ImmutableList.copyOf(Iterables.concat(params, otherParams));
    }

    public Set<DateTime> setJodaDatesParams(Set<DateTime> params, Set<DateTime> otherParams) {
        // Equal dates present in both sets appear once.
        return Sets.union(params, otherParams);
    }

    public Iterable<DateTime> iterableJodaDatesParams(Iterable<DateTime> params, Iterable<DateTime> otherParams) {
        return Iterables.concat(params, otherParams);
    }

    public Iterable<DateTime> optionalIterableJodaDatesParams(Optional<Iterable<DateTime>> params, Optional<Iterable<DateTime>> otherParams) {
        // Same lazy join as for strings, with an absent input taken as empty.
        return concat(params, otherParams);
    }

    public DateTime[] arrayedJodaDatesParams(DateTime[] params, DateTime[] otherParams) {
        return ObjectArrays.concat(params, otherParams, DateTime.class);
    }

    public DateTime[] optionalArrayedJodaDatesParams(Optional<DateTime[]> params, Optional<DateTime[]> otherParams) {
        return concat(params, otherParams, DateTime.class);
    }

    public SearchCriteria.ConcreteSearchCriteria complexParams(SearchCriteria.ConcreteSearchCriteria criteria) {
        return criteria;
    }

    /**
     * v1 is stored as the Optional itself, not unwrapped. ImmutableMap.of rejects a null criteria
     * with NullPointerException.
     */
    public Map<String, Object> complexParams(SearchCriteria.ConcreteSearchCriteria criteria, AllRawTypesCriteria anotherCriteria, Optional<String> v1) {
        return ImmutableMap.<String, Object>of("criteria", criteria, "anotherCriteria", anotherCriteria, "v1", v1);
    }

    public AllRawTypesCriteria allRawTypesCriteria(AllRawTypesCriteria criteria) {
        return criteria;
    }

    private static String text(String name, Optional<?> value) {
        // Returns "" when absent, so callers can append it unconditionally.
        return value.isPresent() ? ", " + name + "=" + value.get() : "";
    }

    private static <T> Iterable<T> concat(Optional<Iterable<T>> params, Optional<Iterable<T>> otherParams) {
        // Empty immutable lists stand for absent inputs.
        return Iterables.concat(params.or(ImmutableList.<T>of()), otherParams.or(ImmutableList.<T>of()));
    }

    private static <T> T[] concat(Optional<T[]> params, Optional<T[]> otherParams, Class<T> type) {
        // newArray builds a typed zero-length array, so the result is a T[] such as String[], not
        // an Object[].
        return ObjectArrays.concat(params.or(ObjectArrays.newArray(type, 0)), otherParams.or(ObjectArrays.newArray(type, 0)), type);
    }
}
