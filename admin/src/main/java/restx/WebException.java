package restx;

import restx.http.HttpStatus;

/** Ends a request with its own status and message. */
public class WebException extends RuntimeException {
    private final HttpStatus status;

    public WebException(HttpStatus status, String message) {
        super(message);
        this.status = status;
    }

    public HttpStatus getStatus() {
        return status;
    }
}
