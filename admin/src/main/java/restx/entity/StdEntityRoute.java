/*
 * Runs one entity route from request to answer. The endpoint decides whether a request matches;
 * then handle reads the body with the injected reader and passes it to the subclass's doRoute. An
 * absent result becomes a 404 before anything is set on the response. For a present result it sets
 * the success status, then the Expires and Location headers when the lazily built description
 * carries those annotations, and only then lets the writer produce the body.
 */
package restx.entity;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import restx.RestxLogLevel;
import restx.RestxRequest;
import restx.RestxRequestMatch;
import restx.RestxResponse;
import restx.RestxRoute;
import restx.WebException;
import restx.annotations.ExpiresAfter;
import restx.annotations.LocationHeader;
import restx.description.OperationDescription;
import restx.endpoint.Endpoint;
import restx.endpoint.EndpointParameterKind;
import restx.endpoint.EndpointParameterMapperRegistry;
import restx.factory.ParamDef;
import restx.http.HttpStatus;
import restx.security.Permission;
import restx.security.PermissionFactory;

/**
 * A route that reads its body as I, computes an optional O in doRoute and writes it: a present
 * result with the route's status, an absent one as 404. The ExpiresAfter and LocationHeader
 * annotations of its description set the Expires and Location headers of the answer.
 */
public abstract class StdEntityRoute<I, O> implements RestxRoute {
    /**
     * Matches each number-plus-unit piece of an ExpiresAfter value, such as the "2h" and "30m" in
     * "2h 30m". Text that fits no piece is skipped, so a bare "90" adds nothing.
     */
    private static final Pattern DURATION_PART = Pattern.compile("(\\d+)\\s*([smhdw])");
    /**
     * Matches each brace-enclosed placeholder of a LocationHeader template, capturing the text
     * between the braces as the key.
     */
    private static final Pattern LOCATION_PART = Pattern.compile("\\{([^}]+)\\}");

    private final String name;
    private final EntityRequestBodyReader<I> reader;
    private final EntityResponseWriter<O> writer;
    private final Endpoint endpoint;
    private final HttpStatus successStatus;
    private final PermissionFactory permissionFactory;
    private final EndpointParameterMapperRegistry paramMapperRegistry;
    private final ImmutableMap<String, ParamDef<?>> queryParams;
    /**
     * Not final because getDescription builds it on first use and then keeps it.
     */
    private OperationDescription description;

    protected StdEntityRoute(String name, EntityRequestBodyReader<I> reader, EntityResponseWriter<O> writer, Endpoint endpoint,
                             HttpStatus successStatus, RestxLogLevel logLevel, PermissionFactory permissionFactory,
                             EndpointParameterMapperRegistry paramMapperRegistry, ParamDef<?>... queryParams) {
        this.name = name;
        this.reader = reader;
        this.writer = writer;
        this.endpoint = endpoint;
        this.successStatus = successStatus;
        this.permissionFactory = permissionFactory;
        this.paramMapperRegistry = paramMapperRegistry;
        // Keys the parameter definitions by name; Guava's builder throws on build if two share a
        // name.
        ImmutableMap.Builder<String, ParamDef<?>> params = ImmutableMap.builder();
        for (ParamDef<?> param : queryParams) {
            params.put(param.getName(), param);
        }
        this.queryParams = params.build();
    }

    public String getName() {
        return name;
    }

    @Override
    public Optional<RestxRequestMatch> match(RestxRequest request) {
        return endpoint.match(request.getHttpMethod(), request.getRestxPath());
    }

    @Override
    public void handle(RestxRequestMatch match, RestxRequest request, RestxResponse response) throws IOException {
        // The body is read before doRoute runs and is null when the reader finds none.
        Optional<O> result = doRoute(request, response, match, reader.readBody(request));
        if (!result.isPresent()) {
            // An absent result ends the request here, so none of the status, headers or body of
            // the success path is set.
            throw new WebException(HttpStatus.NOT_FOUND, "nothing found at " + request.getRestxPath());
        }
        response.setStatus(successStatus);
        OperationDescription operation = getDescription();
        ExpiresAfter expiresAfter = operation.findAnnotation(ExpiresAfter.class);
        if (expiresAfter != null) {
            // Starts from the current UTC time and adds every matched piece in turn: "1d 2h" gives
            // now plus one day plus two hours.
            ZonedDateTime expires = ZonedDateTime.now(ZoneOffset.UTC);
            Matcher part = DURATION_PART.matcher(expiresAfter.value());
            while (part.find()) {
                long n = Long.parseLong(part.group(1));
                switch (part.group(2)) {
                    case "s": expires = expires.plusSeconds(n); break;
                    case "m": expires = expires.plusMinutes(n); break;
                    case "h": expires = expires.plusHours(n); break;
                    case "d": expires = expires.plusDays(n); break;
                    // The pattern admits only s, m, h, d and w, so this branch means weeks.
                    default: expires = expires.plusWeeks(n); break;
                }
            }
            response.setHeader("Expires", DateTimeFormatter.RFC_1123_DATE_TIME.format(expires));
        }
        LocationHeader locationHeader = operation.findAnnotation(LocationHeader.class);
        if (locationHeader != null) {
            Matcher part = LOCATION_PART.matcher(locationHeader.value());
            StringBuffer location = new StringBuffer();
            while (part.find()) {
                String key = part.group(1);
                // Two reserved keys come from the request; any other key names a field of the
                // result, read by reflection, and a null field becomes "null". With base URI
                // "/api" and a result whose id is 42, "{_baseUri_}/items/{id}" gives
                // "/api/items/42".
                String value = key.equals("_baseUri_") ? request.getBaseUri()
                        : key.equals("_currentUri_") ? request.getBaseUri() + request.getRestxPath()
                        : String.valueOf(fieldValue(result.get(), key));
                // quoteReplacement keeps any dollar sign or backslash in the value literal rather
                // than reading it as a group reference.
                part.appendReplacement(location, Matcher.quoteReplacement(value));
            }
            // Copies the text after the last placeholder; a template with no placeholders is
            // copied unchanged.
            part.appendTail(location);
            response.setHeader("Location", location.toString());
        }
        // The body is written last, once status and headers are all set.
        writer.write(result.get(), response);
    }

    /**
     * Finds a declared field of any visibility. It starts at the runtime class and walks up the
     * superclasses, so an inherited field is found and the nearest declaration wins. A name found
     * nowhere fails with IllegalStateException.
     */
    private static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + fieldName + " in " + object.getClass().getName());
    }

    protected abstract Optional<O> doRoute(RestxRequest request, RestxResponse response, RestxRequestMatch match, I body) throws IOException;

    /** This route's description, built once. */
    public synchronized OperationDescription getDescription() {
        if (description == null) {
            description = new OperationDescription();
            describeOperation(description);
        }
        return description;
    }

    /**
     * getDescription calls this once, on a fresh description.
     */
    protected void describeOperation(OperationDescription operation) {
        operation.httpMethod = endpoint.getMethod();
        operation.path = endpoint.getPathPattern();
    }

    /** The named parameter read from the request as its ParamDef declares it, or null when absent. */
    @SuppressWarnings("unchecked")
    protected <T> T mapQueryObjectFromRequest(Class<?> rawType, String paramName, RestxRequest request, RestxRequestMatch match, EndpointParameterKind kind) {
        // A parameter without a ParamDef is mapped by the raw type alone with no special handling;
        // a declared one uses its full generic type and its field rules.
        ParamDef<?> param = queryParams.get(paramName);
        return (T) paramMapperRegistry.map(param == null ? rawType : param.getType(), paramName,
                param == null ? ImmutableMap.<String, ParamDef.SpecialParamHandling>of() : param.getSpecialHandling(), request, match, kind);
    }

    /**
     * These helpers pass straight to the permission factory, so subclasses build permissions
     * without holding it.
     */
    protected Permission open() {
        return permissionFactory.open();
    }

    protected Permission isAuthenticated() {
        return permissionFactory.isAuthenticated();
    }

    protected Permission hasRole(String role) {
        return permissionFactory.hasRole(role);
    }

    protected Permission anyOf(Permission... permissions) {
        return permissionFactory.anyOf(permissions);
    }
}
