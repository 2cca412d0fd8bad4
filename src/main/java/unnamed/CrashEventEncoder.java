/*
 * Encodes a DroppedEventsInfo into an EncoderContext as two fields: the dropped-event count under
 * protobuf tag 1 and the reason under tag 3. Both field descriptors and the single shared INSTANCE
 * are built once, when the class loads.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class CrashEventEncoder implements ValueEncoder {
	public static final FieldSpec eventsDroppedCountDescriptor;
	public static final FieldSpec reasonDescriptor;
	public static final CrashEventEncoder INSTANCE = new CrashEventEncoder();
	
	static {
		// Each descriptor carries a frozen property map whose only entry is the field's protobuf
		// tag.
		HashMap countProperties = MiscUtils.propertyMap(ProtobufField.class, new ProtobufTag(1));
		eventsDroppedCountDescriptor = new FieldSpec("eventsDroppedCount", MiscUtils.freezeMap(countProperties));
		HashMap reasonProperties = MiscUtils.propertyMap(ProtobufField.class, new ProtobufTag(3));
		reasonDescriptor = new FieldSpec("reason", MiscUtils.freezeMap(reasonProperties));
	}
	
	@Override
	public final void encode(Object obj, Object obj2) throws IOException {
		DroppedEventsInfo info = (DroppedEventsInfo) obj;
		EncoderContext context = (EncoderContext) obj2;
		context.add(eventsDroppedCountDescriptor, info.droppedCount);
		context.addValue(reasonDescriptor, info.reason);
	}
}
