/*
 * Routes activity results by key through random request codes. registerKey gives a key a code held
 * in two inverse maps, and launch marks the key as awaiting a result before starting the
 * contract's intent. dispatchResult maps the returned code back to its key. The result reaches the
 * key's ResultObserver only while that key is still marked as launched. With no observer present,
 * the result is parked as a raw ActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * An activity's registry of result keys: each key gets a request code, a launch starts the
 * contract's intent for result under that code, and the activity's onActivityResult hands the
 * result back here to reach the key's callback.
 */
public final class ResultRegistry {
    public final Activity activity;
    public final Random random = new Random();
    /**
     * rcToKey and keyToRc are inverse maps: registerKey adds to both and unregister removes from
     * both, always as a pair.
     */
    public final HashMap<Integer, String> rcToKey = new HashMap<>();
    public final HashMap<String, Integer> keyToRc = new HashMap<>();
    /** ObserverHolder per key. */
    public final HashMap holders = new HashMap();
    /**
     * Keys with a launch awaiting its result; a key launched twice is listed twice, and each
     * delivered result removes one entry.
     */
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    /** ResultObserver per key, present while the activity is started. */
    public final HashMap<String, ResultObserver> keyToCallback = new HashMap<>();
    /** Parsed results that came with no callback present, by key. */
    public final HashMap<String, Object> parsedPendingResults = new HashMap<>();
    /** Raw ActivityResults that came with no callback present, by key. */
    public final Bundle pendingResults = new Bundle();

    public ResultRegistry(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registering a key that already has a code keeps that code, so repeated calls change nothing.
     */
    public final void registerKey(String key) {
        if (this.keyToRc.get(key) != null) {
            return;
        }
        // Codes start above 0xffff, away from the small codes the app passes to
        // requestPermissions and startActivityForResult itself.
        int requestCode = this.random.nextInt(2147418112) + 65536;
        // nextInt(2147418112) yields 0 to 2147418111, so codes span 65536 to 2147483647; a code
        // already in use is drawn again.
        while (this.rcToKey.containsKey(requestCode)) {
            requestCode = this.random.nextInt(2147418112) + 65536;
        }
        this.rcToKey.put(requestCode, key);
        this.keyToRc.put(key, requestCode);
    }

    public final void launch(String key, ActivityResultContract contract, Object input) {
        Integer requestCode = this.keyToRc.get(key);
        if (requestCode == null) {
            throw new IllegalStateException("Attempting to launch an unregistered launcher with contract " + contract
                    + " and input " + input + ". The launcher must be registered before calling launch().");
        }
        // The key is marked before starting, so dispatchResult will deliver to it; if creating or
        // starting the intent throws, the mark is undone and the exception rethrown.
        this.launchedKeys.add(key);
        try {
            ActivityResultContract.SynchronousResult synchronousResult = contract.getSynchronousResult(this.activity, input);
            if (synchronousResult != null) {
                // A contract that can answer without another activity has its result posted to the
                // main thread's queue, so it arrives after launch returns and no activity is
                // started.
                new Handler(Looper.getMainLooper()).post(new TaggedRunnable(this, requestCode, synchronousResult, (byte) 2));
                return;
            }
            this.activity.startActivityForResult(contract.createIntent(this.activity, input), requestCode);
        } catch (RuntimeException e) {
            this.launchedKeys.remove(key);
            throw e;
        }
    }

    /**
     * Returns false when the request code is not one of this registry's, so the activity handles
     * it itself.
     */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = this.rcToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        ResultObserver observer = this.keyToCallback.get(key);
        if (observer != null) {
            // Only a key with an outstanding launch gets the parsed result; otherwise the result
            // is still claimed and then dropped.
            if (this.launchedKeys.remove(key)) {
                observer.callback.onActivityResult(observer.contract.parseResult(resultCode, data));
            }
        } else {
            // With no observer, the raw result replaces any earlier parsed or raw result for the
            // key, so the latest one wins.
            this.parsedPendingResults.remove(key);
            this.pendingResults.putParcelable(key, new ActivityResult(resultCode, data));
        }
        return true;
    }

    public final void unregister(String key) {
        // While a launch is outstanding the code stays mapped, so its late result is still claimed
        // here instead of reaching the activity's own handling.
        if (!this.launchedKeys.contains(key)) {
            Integer requestCode = this.keyToRc.remove(key);
            if (requestCode != null) {
                this.rcToKey.remove(requestCode);
            }
        }
        this.keyToCallback.remove(key);
        this.parsedPendingResults.remove(key);
        this.pendingResults.remove(key);
        ObserverHolder holder = (ObserverHolder) this.holders.remove(key);
        if (holder != null) {
            holder.clearObservers();
        }
    }
}
