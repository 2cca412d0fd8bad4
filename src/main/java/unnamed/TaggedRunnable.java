package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * One Runnable for several actions; kind decides what code, target and payload mean.
 */
public final class TaggedRunnable implements Runnable {
  public final int code;
  public final byte kind;
  public final Object target;
  public final Object payload;

  public TaggedRunnable(TextView textView, Typeface typeface, int style) {
    this.kind = 0;
    this.target = textView;
    this.payload = typeface;
    this.code = style;
  }

  @Override
  public final void run() {
    byte kind = this.kind;
    Object object = this.target;
    int code = this.code;
    Object payload = this.payload;
    // Kinds 0 and 1 come from their own constructors; 2 and any other value come from the yi
    // constructor.
    switch (kind) {
      case 0: {
        ((TextView) object).setTypeface((Typeface) payload, code);
        return;
      }
      case 1: {
        ((BottomSheetBehavior) payload).E((View) object, code, false);
        return;
      }
      case 2: {
        yi registry = (yi) payload;
        Object value = ((d2) object).f;
        String key = (String) registry.a.get(code);
        if (key != null) {
          h2 callbackHolder = (h2) registry.e.get(key);
          if (callbackHolder != null) {
            c2 callback = callbackHolder.a;
            // The value reaches the callback only if the key was still in registry.d; otherwise it
            // is dropped.
            if (registry.d.remove(key)) {
              callback.d(value);
            }
          } else {
            // With no callback holder the value is kept in registry.f under the key, and the key
            // leaves registry.g.
            registry.g.remove(key);
            registry.f.put(key, value);
          }
        }
        return;
      }
      // Any kind other than 0 to 2 reports target as a SendIntentException to registry with result
      // code 0.
      default: {
        ((yi) payload).a(code, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                (IntentSender.SendIntentException) object));
        return;
      }
    }
  }

  public TaggedRunnable(yi registry, int requestCode, Object object, byte kind) {
    this.kind = kind;
    this.payload = registry;
    this.code = requestCode;
    this.target = object;
  }

  public TaggedRunnable(BottomSheetBehavior bottomSheetBehavior, View view, int state) {
    this.kind = 1;
    this.payload = bottomSheetBehavior;
    this.target = view;
    this.code = state;
  }
}
