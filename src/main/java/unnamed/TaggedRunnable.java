package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

import com.example.alertaactiva.PanicHoldView;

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
    // Kinds 0, 1 and 7 come from their own constructors; 2 and any other value come from the
    // ResultRegistry constructor.
    switch (kind) {
      case 0: {
        ((TextView) object).setTypeface((Typeface) payload, code);
        return;
      }
      case 1: {
        ((BottomSheetBehavior) payload).startSettling((View) object, code, false);
        return;
      }
      case 2: {
        ResultRegistry registry = (ResultRegistry) payload;
        Object value = ((ActivityResultContract.SynchronousResult) object).getValue();
        String key = (String) registry.rcToKey.get(code);
        if (key != null) {
          ResultObserver callbackHolder = (ResultObserver) registry.keyToCallback.get(key);
          if (callbackHolder != null) {
            ActivityResultCallback callback = callbackHolder.callback;
            // The value reaches the callback only if the key was still in registry.launchedKeys;
            // otherwise it is dropped.
            if (registry.launchedKeys.remove(key)) {
              callback.onActivityResult(value);
            }
          } else {
            // With no callback holder the value is kept in registry.parsedPendingResults under the
            // key, and the key leaves registry.pendingResults.
            registry.pendingResults.remove(key);
            registry.parsedPendingResults.put(key, value);
          }
        }
        return;
      }
      case 7: {
        // The panic button's reset, 2.5 s after a completed hold: back to the idle look.
        PanicHoldView view = (PanicHoldView) object;
        view.completed = false;
        view.progress = 0.0f;
        view.lastStep = -1;
        view.invalidate();
        return;
      }
      // Any kind other than 0 to 2 and 7 reports target as a SendIntentException to registry with
      // result code 0.
      default: {
        ((ResultRegistry) payload).dispatchResult(code, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                (IntentSender.SendIntentException) object));
        return;
      }
    }
  }

  public TaggedRunnable(ResultRegistry registry, int requestCode, Object object, byte kind) {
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

  public TaggedRunnable(View view, byte kind) {
    this.kind = kind;
    this.target = view;
    this.payload = null;
    this.code = 0;
  }
}
