/*
 * Handlers for the /cors paths: GET methods return fixed strings, HEAD methods do nothing, and
 * POST and PUT methods append their map argument's toString to a fixed prefix, so post1 of {a=1}
 * returns "POST /cors/1 {a=1}".
 */
package galmeza.cors;

import java.util.Map;

import restx.factory.Component;

@Component
public class CORSGalmezaResource {
    public String get1() {
        return "GET /cors/1";
    }

    public void head1() {
    }

    public String post1(Map<String, Object> param) {
        return "POST /cors/1 " + param;
    }

    public String get2() {
        return "GET /cors/2";
    }

    public void head2() {
    }

    public String post2(Map<String, Object> param) {
        return "POST /cors/2 " + param;
    }

    public String put2(Map<String, Object> param) {
        return "PUT /cors/2 " + param;
    }

    public String put3(Map<String, Object> param) {
        return "PUT /cors/3 " + param;
    }
}
