package unnamed;

import java.io.IOException;
import java.util.HashMap;

/**
 * Holds no instance state, so INSTANCE can be shared.
 */
public final class ClientInfoEncoder implements df0 {
  public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();
  public static final mt windowDescriptor;
  public static final mt logSourceMetricsDescriptor;
  public static final mt globalMetricsDescriptor;
  public static final mt appNamespaceDescriptor;

  @Override
  public final void encode(Object clientInfo, Object objectEncoderContext) throws IOException {
    ih clientInfoObj = (ih) clientInfo;
    ef0 encoderContext = (ef0) objectEncoderContext;

    // Writes the four fields in the order window, logSourceMetrics, globalMetrics, appNamespace,
    // matching their ga numbers 1 to 4.
    encoderContext.a(windowDescriptor, clientInfoObj.a);
    encoderContext.a(logSourceMetricsDescriptor, clientInfoObj.b);
    encoderContext.a(globalMetricsDescriptor, clientInfoObj.c);
    encoderContext.a(appNamespaceDescriptor, clientInfoObj.d);
  }

  static {
    // appNamespace => ga(4)
    HashMap anns4 = ds.p(dk0.class, new ga(4));
    appNamespaceDescriptor = new mt("appNamespace",  ds.q(anns4));

    // globalMetrics => ga(3)
    HashMap anns3 = ds.p(dk0.class, new ga(3));
    globalMetricsDescriptor = new mt("globalMetrics",  ds.q(anns3));

    // logSourceMetrics => ga(2)
    HashMap anns2 = ds.p(dk0.class, new ga(2));
    logSourceMetricsDescriptor = new mt("logSourceMetrics",  ds.q(anns2));

    // window => ga(1)
    HashMap anns1 = ds.p(dk0.class, new ga(1));
    windowDescriptor = new mt("window",  ds.q(anns1));
  }
}
