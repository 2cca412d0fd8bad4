/*
 * Names a field and carries its property map, keyed by property type, for encoders to read.
 */
package unnamed;

import java.util.Map;

/** A field of an encoded value: its name and its properties (such as its protobuf tag), by property type. */
public final class FieldSpec {
    public final String name;
    public final Map properties;

    public FieldSpec(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }
}
