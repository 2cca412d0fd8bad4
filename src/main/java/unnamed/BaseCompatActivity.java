/*
 * Gives an Activity the lifecycle, result dispatch and view model storage its subclasses rely on.
 * Each platform callback moves lifecycleRegistry: after super on the way in, and before super on
 * the way out, so the tracked state never runs ahead of the platform's. getModelStore lazily
 * reuses the store handed through onRetainNonConfigurationInstance. onDestroy clears that store
 * only when the activity is not being recreated, so view models live across a rotation but not
 * past finish.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the app's activities: a lifecycle that its callbacks move, a result registry fed by
 * onActivityResult, and a view model store that survives configuration changes.
 */
public abstract class BaseCompatActivity extends Activity {
    public final LifecycleTracker lifecycleRegistry = new LifecycleTracker();
    public final ResultRegistry activityResultRegistry = new ResultRegistry(this);
    public final AtomicInteger requestCounter = new AtomicInteger();
    public final ScopeHolder scopeHolder = new ScopeHolder(this.lifecycleRegistry);
    /**
     * Null until getModelStore first runs, so onRetainNonConfigurationInstance hands back null if
     * no model was ever requested.
     */
    public ModelStore modelStore;
    public ModelFactory viewModelFactory;

    public final ModelStore getModelStore() {
        if (this.modelStore == null) {
            // After a configuration change the previous instance's store comes back here.
            Object retained = getLastNonConfigurationInstance();
            this.modelStore = retained instanceof ModelStore ? (ModelStore) retained : new ModelStore();
        }
        return this.modelStore;
    }

    public final ModelExtras getModelExtras() {
        Intent intent = getIntent();
        return new ModelExtras(getApplication(), intent != null ? intent.getExtras() : null);
    }

    @Override
    public final Object onRetainNonConfigurationInstance() {
        return this.modelStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleRegistry.moveTo(LifecycleState.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.lifecycleRegistry.moveTo(LifecycleState.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.lifecycleRegistry.moveTo(LifecycleState.RESUMED);
    }

    @Override
    protected void onPause() {
        this.lifecycleRegistry.moveTo(LifecycleState.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        this.lifecycleRegistry.moveTo(LifecycleState.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        this.lifecycleRegistry.moveTo(LifecycleState.DESTROYED);
        // On a rotation isChangingConfigurations is true and the store is kept for the next
        // instance; on finish its models are cleared.
        if (this.modelStore != null && !isChangingConfigurations()) {
            this.modelStore.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code the registry does not claim falls through to the platform's default
        // handling.
        if (!this.activityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
