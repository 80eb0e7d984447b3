/*
 * Checks how routes under /params bind path, query, header, body and nested criteria parameters.
 * Every call is made without credentials, and answers are compared as plain text or as JSON.
 * assertCollectionParams runs the same values through every collection-typed route variant for one
 * element kind. assertJson checks that an answer is 200 and then compares values at given JSON
 * Pointer paths.
 */
package galmeza.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import galmeza.HttpTestSupport;

class ParametersResourceTest extends HttpTestSupport {
    /**
     * A shared Jackson mapper, used to build expected JSON arrays and to parse answers.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Sample instants in ISO form with milliseconds and Z; the routes are expected to echo them
     * back in exactly this text.
     */
    private static final String D1 = "2020-01-02T03:04:05.000Z";
    private static final String D2 = "2021-06-07T08:09:10.000Z";
    private static final String D3 = "2022-11-12T13:14:15.000Z";

    @Test
    void pathParams() throws Exception {
        // Segment 12z splits into c=12 and d=z, so c takes the leading digits; zz has no digits
        // and gets 404.
        assertEquals("a=x, _b=y, c=12, d=z, e=w", get("/params/path/x/y/12z/w", null).body());
        assertEquals(404, get("/params/path/x/y/zz/w", null).status());
    }

    @Test
    void queryParams() throws Exception {
        // b is optional but a is required, so a query with only b gets 400.
        assertEquals("a=x, b=y", get("/params/query/withOptionalString?a=x&b=y", null).body());
        assertEquals("a=x", get("/params/query/withOptionalString?a=x", null).body());
        assertEquals(400, get("/params/query/withOptionalString?b=y", null).status());
        assertEquals("a=" + D1 + ", b=" + D2, get("/params/query/withOptionalDate?a=" + D1 + "&b=" + D2, null).body());
        assertEquals("a=" + D1, get("/params/query/withOptionalDate?a=" + D1, null).body());
        // The same rule holds for dates: with no a, the answer is 400.
        assertEquals(400, get("/params/query/withOptionalDate", null).status());
    }

    @Test
    void headerParams() throws Exception {
        String date = "Tue, 02 Jan 2024 10:00:00 GMT";
        // Each header value comes back as sent, including Date in its RFC 1123 form.
        assertEquals("X-A=x, X-B=" + D1 + ", Date=" + date,
                call("GET", "/params/headers", null, null, "X-A", "x", "X-B", D1, "Date", date).body());
    }

    @Test
    void stringCollectionParams() throws Exception {
        assertCollectionParams("String", "a", "b", "c");
    }

    @Test
    void jodaDateCollectionParams() throws Exception {
        assertCollectionParams("JodaDates", D1, D2, D3);
    }

    /**
     * Route names are route + kind + Params, so kind String with route list gives
     * /params/listStringParams. x and y go in params and z in otherParams, and each route answers
     * one array holding all three in that order.
     */
    private static void assertCollectionParams(String kind, String x, String y, String z) throws Exception {
        String query = "Params?params=" + x + "&params=" + y + "&otherParams=" + z;
        for (String route : List.of("list", "iterable", "arrayed", "optionalIterable", "optionalArrayed")) {
            assertEquals(JSON.writeValueAsString(List.of(x, y, z)), get("/params/" + route + kind + query, null).body(), route);
        }
        // The set route is read back as a Set, so element order is not checked.
        assertEquals(Set.of(x, y, z), JSON.readValue(get("/params/set" + kind + query, null).body(), Set.class));
        // With only one of the two parameters, every route answers just that value, so neither
        // parameter is required.
        for (String route : List.of("list", "set", "iterable", "arrayed", "optionalIterable", "optionalArrayed")) {
            assertEquals(JSON.writeValueAsString(List.of(z)), get("/params/" + route + kind + "Params?otherParams=" + z, null).body(), route);
            assertEquals(JSON.writeValueAsString(List.of(x)), get("/params/" + route + kind + "Params?params=" + x, null).body(), route);
        }
        // With neither parameter, optionalArrayed answers an empty array, not an error.
        assertEquals("[]", get("/params/optionalArrayed" + kind + "Params", null).body());
    }

    @Test
    void postParams() throws Exception {
        String pojo = "{\"value\":\"v\"}";
        assertEquals(pojo, call("POST", "/params/mandatoryPost", null, pojo).body());
        // mandatoryPost refuses a missing body with 400, while optionalPost answers an object
        // whose value is null.
        assertEquals(400, call("POST", "/params/mandatoryPost", null, null).status());
        assertEquals(pojo, call("POST", "/params/optionalPost", null, pojo).body());
        assertEquals("{\"value\":null}", call("POST", "/params/optionalPost", null, null).body());
    }

    @Test
    void complexParams() throws Exception {
        // Covers repeated values becoming arrays, dates, enums, and criteria nested three deep
        // through dotted names. unsupportedNestedMultipleCriteria stays null at the top and one
        // level down, even when values are sent for it.
        assertJson(get("/params/complexParams?v1=x&v1=y&v2=2&v4=" + D1 + "&multipleV5=a&multipleV5=b&multipleV6=1&multipleV6=2"
                        + "&multipleV7=s&multipleV8=" + D1 + "&multipleV9=9&multipleV10=A&multipleV10=B&nestedCriteria.v3=true"
                        + "&nestedCriteria.nestedCriteria.nestedCriteria.multipleV6=3&nestedCriteria.nestedCriteria.nestedCriteria.multipleV6=4"
                        + "&unsupportedNestedMultipleCriteria=u&nestedCriteria.unsupportedNestedMultipleCriteria=u", null),
                "/v1", "\"x\"", "/v2", "2", "/v4", "\"" + D1 + "\"", "/multipleV5", "[\"a\",\"b\"]", "/multipleV6", "[1,2]",
                "/multipleV7", "[\"s\"]", "/multipleV8", "[\"" + D1 + "\"]", "/multipleV9", "[9]", "/multipleV10", "[\"A\",\"B\"]",
                "/nestedCriteria/v3", "true", "/nestedCriteria/nestedCriteria/nestedCriteria/multipleV6", "[3,4]",
                "/unsupportedNestedMultipleCriteria", "null", "/nestedCriteria/unsupportedNestedMultipleCriteria", "null");
        // Dotted fields under unsupportedNestedMultipleCriteria are ignored too, while
        // nestedCriteria.v1 binds normally.
        assertJson(get("/params/complexParams?v1=hi&unsupportedNestedMultipleCriteria.v1=x&nestedCriteria.v1=in"
                        + "&nestedCriteria.unsupportedNestedMultipleCriteria.v1=y", null),
                "/v1", "\"hi\"", "/nestedCriteria/v1", "\"in\"",
                "/unsupportedNestedMultipleCriteria", "null", "/nestedCriteria/unsupportedNestedMultipleCriteria", "null");
    }

    @Test
    void multipleComplexParams() throws Exception {
        // One query fills two criteria objects and a plain v1: v1 and multipleV5 land in criteria,
        // boxedInt lands in anotherCriteria, the unsent string stays null, and v1 also appears at
        // the top.
        assertJson(get("/params/multipleComplexParams?v1=x&multipleV5=a&multipleV5=b&boxedInt=5", null),
                "/criteria/v1", "\"x\"", "/criteria/multipleV5", "[\"a\",\"b\"]", "/anotherCriteria/boxedInt", "5",
                "/anotherCriteria/string", "null", "/v1", "\"x\"");
    }

    @Test
    void allRawTypesCriteria() throws Exception {
        // Every name=value pair must come back as the same text in the field of that name, so
        // primitiveFloat=1.5 must read 1.5.
        String query = "primitiveByte=1&boxedByte=2&primitiveShort=3&boxedShort=4&primitiveInt=5&boxedInt=6&primitiveLong=7&boxedLong=8"
                + "&primitiveFloat=1.5&boxedFloat=2.5&primitiveDouble=3.5&boxedDouble=4.5&primitiveBoolean=true&boxedBoolean=false"
                + "&primitiveChar=x&boxedChar=y&string=s&dateTime=" + D1 + "&myEnum=B";
        JsonNode criteria = JSON.readTree(get("/params/allRawTypesCriteria?" + query, null).body());
        // Splitting on & and = works because no value here contains either character.
        for (String pair : query.split("&")) {
            String[] nameAndValue = pair.split("=");
            assertEquals(nameAndValue[1], criteria.get(nameAndValue[0]).asText(), nameAndValue[0]);
        }
    }

    @Test
    void paramsUsingAnnotations() throws Exception {
        // uri is the raw path and query, still percent-encoded, while path and query values are
        // decoded, so a%20b becomes "a b".
        assertEquals("path=p, query=q, uri=/params/usingAnnotations/p?query=q", get("/params/usingAnnotations/p?query=q", null).body());
        assertEquals("path=a b, query=q r, uri=/params/usingAnnotations/a%20b?query=q%20r",
                get("/params/usingAnnotations/a%20b?query=q%20r", null).body());
    }

    /**
     * Arguments alternate pointer then expected JSON, for example "/v2", "2". Each node is
     * compared by its compact toString, so expected strings keep their quotes, and the body is
     * shown when the status is not 200.
     */
    private static void assertJson(Answer answer, String... pointersAndJson) throws Exception {
        assertEquals(200, answer.status(), answer.body());
        JsonNode node = JSON.readTree(answer.body());
        for (int i = 0; i < pointersAndJson.length; i += 2) {
            assertEquals(pointersAndJson[i + 1], node.at(pointersAndJson[i]).toString(), pointersAndJson[i]);
        }
    }
}
