package restx.description;

import com.google.common.collect.ImmutableList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** What a route says of itself: parameters, entity types, source and annotations. */
public class OperationDescription {
    public String httpMethod;
    public String path;
    public List<OperationParameterDescription> parameters = new ArrayList<>();
    public String responseClass;
    public String inEntitySchemaKey;
    public Type inEntityType;
    public String outEntitySchemaKey;
    public Type outEntityType;
    public String sourceLocation;
    public ImmutableList<?> annotations = ImmutableList.of();

    /** The first annotation of this type, or null. */
    public <A> A findAnnotation(Class<A> annotationType) {
        for (Object annotation : annotations) {
            if (annotationType.isInstance(annotation)) {
                return annotationType.cast(annotation);
            }
        }
        return null;
    }
}
