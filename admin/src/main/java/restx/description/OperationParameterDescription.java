package restx.description;

/** One parameter of a route, as the route describes it. */
public class OperationParameterDescription {
    public enum ParamType {
        query, path, body, header
    }

    public String name;
    public ParamType paramType;
    public String dataType;
    public String schemaKey;
    public boolean required;
}
