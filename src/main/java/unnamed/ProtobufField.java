package unnamed;

/** The protobuf property of a field: its tag number. */
public interface ProtobufField {
    int tag();
}
