/*
 * Holds one field's protobuf tag number as a ProtobufField property value.
 */
package unnamed;

public final class ProtobufTag implements ProtobufField {
    public final int tag;

    public ProtobufTag(int tag) {
        this.tag = tag;
    }
}
