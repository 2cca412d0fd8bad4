package unnamed;

/** The type of a field's protobuf property (ProtobufTag): the key of that property in a FieldSpec. */
public interface ProtobufField {
}
