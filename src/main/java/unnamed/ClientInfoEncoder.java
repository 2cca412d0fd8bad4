/*
 * Serializes a ClientMetrics into an EncoderContext as four fields. The static block builds one
 * FieldSpec per field, pairing its name with a map from ProtobufField to that field's ProtobufTag
 * number. encode then hands each field value to the context together with its spec. The shared
 * INSTANCE keeps no state of its own.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class ClientInfoEncoder implements ValueEncoder {
  public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();
  public static final FieldSpec windowDescriptor;
  public static final FieldSpec logSourceMetricsDescriptor;
  public static final FieldSpec globalMetricsDescriptor;
  public static final FieldSpec appNamespaceDescriptor;

  @Override
  public final void encode(Object clientInfo, Object objectEncoderContext) throws IOException {
    // Both arguments arrive as Object, so a value of any other type fails here with
    // ClassCastException before anything is written.
    ClientMetrics clientInfoObj = (ClientMetrics) clientInfo;
    EncoderContext encoderContext = (EncoderContext) objectEncoderContext;

    // Writes the four fields in the order window, logSourceMetrics, globalMetrics, appNamespace,
    // matching their ProtobufTag numbers 1 to 4.
    encoderContext.add(windowDescriptor, clientInfoObj.window);
    encoderContext.add(logSourceMetricsDescriptor, clientInfoObj.logSourceMetrics);
    encoderContext.add(globalMetricsDescriptor, clientInfoObj.globalMetrics);
    encoderContext.add(appNamespaceDescriptor, clientInfoObj.appNamespace);
  }

  static {
    // appNamespace => ProtobufTag(4)
    HashMap anns4 = MiscUtils.propertyMap(ProtobufField.class, new ProtobufTag(4));
    // Each tag map passes through MiscUtils.freezeMap before the spec keeps it, so every spec gets
    // its own map, built once when the class loads.
    appNamespaceDescriptor = new FieldSpec("appNamespace",  MiscUtils.freezeMap(anns4));

    // globalMetrics => ProtobufTag(3)
    HashMap anns3 = MiscUtils.propertyMap(ProtobufField.class, new ProtobufTag(3));
    globalMetricsDescriptor = new FieldSpec("globalMetrics",  MiscUtils.freezeMap(anns3));

    // logSourceMetrics => ProtobufTag(2)
    HashMap anns2 = MiscUtils.propertyMap(ProtobufField.class, new ProtobufTag(2));
    logSourceMetricsDescriptor = new FieldSpec("logSourceMetrics",  MiscUtils.freezeMap(anns2));

    // window => ProtobufTag(1)
    HashMap anns1 = MiscUtils.propertyMap(ProtobufField.class, new ProtobufTag(1));
    windowDescriptor = new FieldSpec("window",  MiscUtils.freezeMap(anns1));
  }
}
