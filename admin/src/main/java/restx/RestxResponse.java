/*
 * Buffers a status, headers and a body in memory while a route runs. The status starts at 200 OK.
 * RestxMainRouter copies the buffered parts onto the exchange after handling ends, or resets them
 * to answer an error instead.
 */
package restx;

import com.google.common.base.Optional;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import restx.http.HttpStatus;

/** The answer to a request, held until the request ends and then sent whole. */
public class RestxResponse {
    private HttpStatus status = HttpStatus.OK;
    /**
     * LinkedListMultimap keeps insertion order across names, and headers are sent in that order.
     * Names are case-sensitive, so "Content-Type" and "content-type" are kept apart.
     */
    private final ListMultimap<String, String> headers = LinkedListMultimap.create();
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public HttpStatus getStatus() {
        return status;
    }

    public RestxResponse setStatus(HttpStatus status) {
        this.status = status;
        return this;
    }

    public RestxResponse setContentType(String contentType) {
        return setHeader("Content-Type", contentType);
    }

    public RestxResponse setHeader(String name, String value) {
        // Removing first makes setHeader replace every earlier value of that name instead of
        // adding another.
        headers.removeAll(name);
        headers.put(name, value);
        return this;
    }

    public Optional<String> getHeader(String name) {
        return headers.containsKey(name) ? Optional.of(headers.get(name).get(0)) : Optional.<String>absent();
    }

    public ListMultimap<String, String> getHeaders() {
        return headers;
    }

    public OutputStream getOutputStream() {
        return body;
    }

    public byte[] getBody() {
        // Returns a new copy of the bytes written so far on each call.
        return body.toByteArray();
    }

    /** Drops what was written so far, to answer an error instead. */
    public void reset() {
        // Status is kept. Callers set it again after a reset.
        headers.clear();
        body.reset();
    }
}
