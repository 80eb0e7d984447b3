/*
 * Never returns normally: the argument goes to HttpStatus.valueOf, and a WebException with that
 * status and a message naming it is thrown.
 */
package galmeza.core;

import restx.WebException;
import restx.factory.Component;
import restx.http.HttpStatus;

@Component
public class WebExceptionResource {
    public String webException(String status) {
        throw new WebException(HttpStatus.valueOf(status), "WebException with status " + status);
    }
}
