/*
 * Gathers static Android helpers: a check of a permission together with its app-op, lookup of a
 * system emoji font provider, creation and restore of SavedStateHandle objects, parent-activity
 * navigation read from the manifest, reflective trace and emoji checks, a GF(2^128) doubling step,
 * and completion of coroutine and Play services task results. Most helpers stand alone, but the
 * saved-state ones depend on each other. enableSavedStateHandles2 must register the handles
 * provider while the lifecycle is INITIALIZED or CREATED. createSavedStateHandle2 then finds that
 * provider, consumes the restored bundle for one key and caches the handle in the shared view
 * model from getSavedStateHandlesVM. Subclasses supply decode, encode and partialValidate, and
 * isValid builds on partialValidate.
 */
package unnamed

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.Process
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.animation.PathInterpolator
import androidx.core.provider.FontRequest
import androidx.core.util.Preconditions
import com.example.alertaactiva.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Collections
import java.util.Objects

abstract class ActivityCompatUtils() {

    /**
     * Looks up theme motion values for the view's context, giving each ThemeAttrs call a fallback:
     * a PathInterpolator(0, 0, 0, 1) easing and 300, 150 and 100 for the three durations. The
     * returned values are not kept by this object.
     */
    constructor(view: View) : this() {
        val context = view.context
        ThemeAttrs.setEasing(context, R.attr.motionEasingStandardDecelerateInterpolator, PathInterpolator(0.0f, 0.0f, 0.0f, 1.0f))
        ThemeAttrs.setDuration(context, R.attr.motionDurationMedium2, 300)
        ThemeAttrs.setDuration(context, R.attr.motionDurationShort3, 150)
        ThemeAttrs.setDuration(context, R.attr.motionDurationShort2, 100)
    }

    companion object {
        /**
         * Lists of platform attribute ids for the vector element and, below it, the group, path
         * and clip-path children. Keep the order unchanged, because values read through such an
         * array are addressed by position.
         */
        @JvmField val vectorDrawableAttrs = intArrayOf(
            android.R.attr.name, android.R.attr.tint, android.R.attr.height, android.R.attr.width, android.R.attr.alpha,
            android.R.attr.autoMirrored, android.R.attr.tintMode, android.R.attr.viewportWidth, android.R.attr.viewportHeight
        )

        @JvmField val groupAttrs = intArrayOf(
            android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY, android.R.attr.scaleX, android.R.attr.scaleY,
            android.R.attr.rotation, android.R.attr.translateX, android.R.attr.translateY
        )

        @JvmField val pathAttrs = intArrayOf(
            android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData, android.R.attr.strokeColor,
            android.R.attr.strokeWidth, android.R.attr.trimPathStart, android.R.attr.trimPathEnd, android.R.attr.trimPathOffset,
            android.R.attr.strokeLineCap, android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha,
            android.R.attr.fillAlpha, android.R.attr.fillType
        )

        @JvmField val clipPathAttrs = intArrayOf(android.R.attr.name, android.R.attr.pathData, android.R.attr.fillType)
        @JvmField val drawableAttrs = intArrayOf(android.R.attr.drawable)
        @JvmField val animationAttrs = intArrayOf(android.R.attr.name, android.R.attr.animation)
        @JvmField val emptyBytes = ByteArray(0)
        @JvmField val placeholderMarker = EventHolder(17)
        @JvmField val emptyStore = SavedStateStore(null, null, null)
        /**
         * createSavedStateHandle2 uses this as the CreationExtras key whose value must be the
         * SavedStateRegistryOwner.
         */
        @JvmField val defaultMarker = EventHolder(21)
        /**
         * Key for the ViewModelStoreOwner in the extras map read by createSavedStateHandle2.
         */
        @JvmField val unitAccessor = ReflectionKeys(21)
        /**
         * Key for the optional default-arguments Bundle; a missing value just leaves the new
         * handle without defaults.
         */
        @JvmField val intervalRuntime = EmojiProviderResolver(21)
        @JvmField val lock = Any()
        @JvmField var cachedStore: SavedStateStore? = null
        /**
         * Holds TRACE_TAG_APP, read by reflection the first time isTraceTagEnabled falls back to
         * Trace.isTagEnabled.
         */
        @JvmField var traceTag = 0L
        @JvmField var traceChecked = false
        @JvmField var traceCounter = 0
        /**
         * Cached isTagEnabled Method. It stays null while Trace.isEnabled() answers, and once it
         * is set, isTraceTagEnabled skips that call.
         */
        @JvmField var isTagEnabledMethod: Method? = null

        /**
         * Returns 0 when the permission is granted and its app-op allows it. Returns -1 when the
         * runtime permission check fails or no package can be found for the uid, and -2 when the
         * app-op check gives any non-zero mode. A permission with no app-op (permissionToOp
         * returns null) is decided by the runtime check alone.
         */
        @JvmStatic
        fun checkPermissionOp(context: Context, str: String): Int {
            var packageName: String?
            val pid = Process.myPid()
            val uid = Process.myUid()
            packageName = context.packageName
            if (context.checkPermission(str, pid, uid) == -1) return -1
            val op = PermissionHelper.permissionToOp(str)
            if (op != null) {
                // Without a package name, the first package registered for the uid is used; an
                // empty or null list counts as denial.
                if (packageName == null) {
                    val packagesForUid = context.packageManager.getPackagesForUid(uid)
                    if (packagesForUid == null || packagesForUid.size <= 0) {
                        return -1
                    }
                    packageName = packagesForUid[0]
                }
                val callingPackage = context.packageName
                // When the uid and package are this process's own, API 29 and up checks the op for
                // the Binder caller and then for this app, running the second check only if the
                // first allows. These checks do not note the op. Otherwise, and on older API
                // levels, the op is noted as a proxy op for the package.
                val status = if (Process.myUid() == uid && Objects.equals(callingPackage, packageName)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val manager = PermissionHelper.getSystemService(context, AppOpsManager::class.java)
                        val opPermissionCheck = AppOpsHelper.checkOpNoThrow(manager, op, Binder.getCallingUid(), packageName)
                        if (opPermissionCheck == 0) AppOpsHelper.checkOpNoThrow(manager, op, uid, AppOpsHelper.getOpPackageName(context)) else opPermissionCheck
                    } else {
                        PermissionHelper.noteProxyOpNoThrow(PermissionHelper.getSystemService(context, AppOpsManager::class.java), op, packageName)
                    }
                } else {
                    PermissionHelper.noteProxyOpNoThrow(PermissionHelper.getSystemService(context, AppOpsManager::class.java), op, packageName)
                }
                if (status != 0) return -2
            }
            return 0
        }

        /**
         * Clamps value into 0..max: with max 5, 7 gives 5, -3 gives 0 and 4 stays 4. A negative
         * max makes require throw IllegalArgumentException.
         */
        @JvmStatic
        fun coerceInRange(value: Int, max: Int): Int {
            require(max >= 0) { "Cannot coerce value to an empty range: maximum $max is less than minimum 0." }
            return when {
                value < 0 -> 0
                value > max -> max
                else -> value
            }
        }

        /**
         * Builds an emoji config from the first content provider that handles the LOAD_EMOJI_FONT
         * action and passes the system-app check. Returns null when no provider passes, or when
         * the provider package's signatures cannot be read; that failure is logged through
         * Log.wtf.
         */
        @JvmStatic
        fun loadEmojiFontProvider(context: Context): EmojiCompatConfig? {
            // The resolver type depends on the API level, with 28 and up getting the Api28
            // variant. It is used only to fetch the provider package's signing signatures below.
            val providerResolver: EmojiProviderResolver = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) EmojiProviderResolverApi28(14) else EmojiProviderResolver(14)
            val fontRequest: FontRequest?
            val packageManager = context.packageManager
            // Throws NullPointerException with this message if the context has no package manager.
            Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider")
            val resolveInfoList = packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
            var info: ProviderInfo? = null
            // Only a provider shipped with the system image is accepted.
            for (resolveInfo in resolveInfoList) {
                val candidate = resolveInfo.providerInfo ?: continue
                val applicationInfo = candidate.applicationInfo
                if (applicationInfo != null && (applicationInfo.flags and 1) == 1) {
                    info = candidate
                    break
                }
            }
            val provider = info
            if (provider != null) {
                fontRequest = try {
                    val authority = provider.authority
                    val packageName = provider.packageName
                    val signatures: Array<Signature> = providerResolver.getSigningSignatures(packageManager, packageName)
                    val arrayList = ArrayList<ByteArray>()
                    val length = signatures.size
                    var i = 0
                    while (i < length) {
                        arrayList.add(signatures[i].toByteArray())
                        i++
                    }
                    // Every signature goes into one inner list, and singletonList makes that list
                    // the request's only certificate set. The query string names the font to
                    // fetch.
                    FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList<List<ByteArray>>(arrayList))
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                    null
                }
            } else {
                fontRequest = null
            }
            // A config is created only when a request was built; otherwise the caller receives
            // null.
            return fontRequest?.let { EmojiCompatConfig(EmojiCompatInitializer(context, it)) }
        }

        /**
         * Rebuilds a SavedStateHandle. With no restored bundle, the defaults bundle (if any) is
         * copied key by key into a new map, and when both are null the handle is empty. A restored
         * bundle must hold parallel "keys" and "values" lists of equal size: keys ["a","b"] with
         * values [1,2] give {a=1, b=2} in that order. Otherwise StateChecks.fail is called and
         * null is returned. Defaults are ignored whenever restored state exists.
         */
        @JvmStatic
        fun createStateFromBundles(restoredState: Bundle?, defaultState: Bundle?): SavedStateHandle? {
            if (restoredState == null) {
                if (defaultState == null) {
                    return SavedStateHandle()
                }
                val map = HashMap<String, Any?>()
                for (next in defaultState.keySet()) {
                    map[next] = defaultState.get(next)
                }
                return SavedStateHandle(map)
            }
            // The class loader is set before reading so that Parcelable values of app classes can
            // be unparceled.
            restoredState.classLoader = SavedStateHandle::class.java.classLoader
            val parcelableArrayList: ArrayList<*>? = restoredState.getParcelableArrayList<Parcelable>("keys")
            val parcelableArrayList2: ArrayList<*>? = restoredState.getParcelableArrayList<Parcelable>("values")
            if (parcelableArrayList != null && parcelableArrayList2 != null && parcelableArrayList.size == parcelableArrayList2.size) {
                val map = LinkedHashMap<String, Any?>()
                val size = parcelableArrayList.size
                for (i in 0 until size) {
                    // Each key element is cast to String, so a non-String key throws
                    // ClassCastException.
                    map[parcelableArrayList[i] as String] = parcelableArrayList2[i]
                }
                return SavedStateHandle(map)
            }
            StateChecks.fail("Invalid bundle passed as restored state")
            return null
        }

        /**
         * Returns the SavedStateHandle for the view-model key in extras, creating it once per key.
         * The registry owner, store owner and VIEW_MODEL_KEY entries are required; a missing one
         * goes to ArgumentChecks.fail and gives null. The defaults Bundle is optional. The
         * provider must already have been registered by enableSavedStateHandles2.
         */
        @JvmStatic
        fun createSavedStateHandle2(extras: CreationExtras): SavedStateHandle? {
            @Suppress("UNCHECKED_CAST")
            val map = extras.map as LinkedHashMap<Any?, Any?>
            val registryOwner = map[defaultMarker] as SavedStateRegistryOwner?
            if (registryOwner == null) {
                ArgumentChecks.fail("CreationExtras must have a value by `SAVED_STATE_REGISTRY_OWNER_KEY`")
                return null
            }
            val storeOwner = map[unitAccessor] as ViewModelStoreOwner?
            if (storeOwner == null) {
                ArgumentChecks.fail("CreationExtras must have a value by `VIEW_MODEL_STORE_OWNER_KEY`")
                return null
            }
            val bundle = map[intervalRuntime] as Bundle?
            val str = map[EventHolder.VIEW_MODEL_KEY] as String?
            if (str == null) {
                ArgumentChecks.fail("CreationExtras must have a value by `VIEW_MODEL_KEY`")
                return null
            }
            val gp = registryOwner.getSavedStateRegistry().getHandlesProvider()
            val cp = if (gp is SavedStateHandlesProvider) gp else null
            if (cp == null) {
                StateChecks.fail("enableSavedStateHandles() wasn't called prior to createSavedStateHandle() call")
                return null
            }
            // An existing handle for the key is returned before anything is consumed, so repeated
            // calls neither reread nor drop restored state.
            val viewModel = getSavedStateHandlesVM(storeOwner)
            val existing = viewModel.handles.get(str) as SavedStateHandle?
            if (existing != null) {
                return existing
            }
            val acceptableClasses = SavedStateHandle.ACCEPTABLE_CLASSES
            // The restored sub-bundle for this key is taken and then removed, so it feeds exactly
            // one handle. Once every key has been taken, restoredState is set to null.
            cp.performRestore()
            val restored = cp.restoredState
            val consumed = restored?.getBundle(str)
            val restoredAfterRead = cp.restoredState
            restoredAfterRead?.remove(str)
            val remaining = cp.restoredState
            if (remaining != null && remaining.isEmpty) {
                cp.restoredState = null
            }
            // The consumed bundle takes priority over the extras defaults, because
            // createStateFromBundles ignores defaults when restored state exists.
            val handle = createStateFromBundles(consumed, bundle)
            viewModel.handles.put(str, handle)
            return handle
        }

        // Doubles a 16-byte block in GF(2^128), reducing by 0x87 when the top bit is set.
        @JvmStatic
        fun multiplyByXInField(bArr: ByteArray): ByteArray? {
            if (bArr.size != 16) {
                ArgumentChecks.fail("value must be a block.")
                return null
            }
            // Each output byte is its input byte shifted left one bit, plus the top bit of the
            // next byte, so the block moves left as one 128-bit number. Example: if only byte 0 =
            // 0x80 is set, bytes 0 to 14 come out zero and the shifted-out bit folds 0x87 into
            // byte 15. If only byte 15 = 0x01 is set, byte 15 becomes 0x02.
            val bArr2 = ByteArray(16)
            for (i in 0..15) {
                bArr2[i] = ((bArr[i].toInt() shl 1) and 254).toByte()
                if (i < 15) {
                    bArr2[i] = (((bArr[i + 1].toInt() shr 7) and 1) or bArr2[i].toInt()).toByte()
                }
            }
            // bArr[0].toInt() is sign-extended, so shr 7 gives -1 (all bits set) when the top bit
            // is 1 and 0 otherwise. Masking with 135 then selects 0x87 or 0.
            bArr2[15] = (((bArr[0].toInt() shr 7) and 135) xor bArr2[15].toInt()).toByte()
            return bArr2
        }

        /**
         * Recurses through directories and returns false if any directory listing comes back null;
         * regular files are passed to delete.
         */
        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            if (file.isDirectory) {
                val listFiles = file.listFiles() ?: return false
                var z = true
                for (child in listFiles) {
                    // The recursive call comes before && so that every child is still visited
                    // after an earlier failure, while z remembers that failure.
                    z = deleteRecursively(child) && z
                }
                return z
            }
            file.delete()
            return true
        }

        /**
         * Registers a SavedStateHandlesProvider with the owner's registry and lifecycle, at most
         * once per registry. Calling it in any state other than INITIALIZED or CREATED goes to
         * ArgumentChecks.fail. The owner must also be a ViewModelStoreOwner, or the cast throws
         * ClassCastException.
         */
        @JvmStatic
        fun enableSavedStateHandles2(owner: SavedStateRegistryOwner) {
            val c = owner.getLifecycle().state
            if (c != LifecycleState.INITIALIZED && c != LifecycleState.CREATED) {
                ArgumentChecks.fail("Failed requirement.")
                return
            }
            if (owner.getSavedStateRegistry().getHandlesProvider() == null) {
                val cp = SavedStateHandlesProvider(owner.getSavedStateRegistry(), owner as ViewModelStoreOwner)
                owner.getSavedStateRegistry().registerSavedStateProvider("androidx.lifecycle.internal.SavedStateHandlesProvider", cp)
                owner.getLifecycle().addObserver(StateAttacher(cp, 3))
            }
        }

        /**
         * Reads the platform emoji consistency set by reflection. The set is returned only when
         * every element is an IntArray. A null result, any other element type, or any Throwable
         * (such as the class being absent on older releases) yields an empty set.
         */
        @JvmStatic
        fun getEmojiConsistencySet(): Set<*> {
            return try {
                val invoke = Class.forName("android.text.EmojiConsistency")
                    .getMethod("getEmojiConsistencySet").invoke(null)
                when {
                    invoke == null -> Collections.EMPTY_SET
                    else -> {
                        val set = invoke as Set<*>
                        when {
                            set.all { it is IntArray } -> set
                            else -> Collections.EMPTY_SET
                        }
                    }
                }
            } catch (th: Throwable) {
                Collections.EMPTY_SET
            }
        }

        /**
         * Prefers the activity's own parentActivityIntent, then falls back to the parent name in
         * the manifest. The parent gets a main-activity intent when it has no parent itself, and
         * an explicit component intent otherwise. An unresolvable current activity becomes
         * IllegalArgumentException; an unresolvable parent is logged and gives null.
         */
        @JvmStatic
        fun getParentActivityIntent(activity: BaseCompatActivity): Intent? {
            val parentActivityIntent = activity.parentActivityIntent
            if (parentActivityIntent != null) {
                return parentActivityIntent
            }
            val parentActivityName = try {
                getParentActivityName(activity, activity.componentName)
            } catch (e: PackageManager.NameNotFoundException) {
                throw IllegalArgumentException(e)
            }
            if (parentActivityName == null) {
                return null
            }
            // ComponentName(context, name) takes the package from the activity, so the parent is
            // looked up in the activity's own package.
            val componentName = ComponentName(activity, parentActivityName)
            try {
                return if (getParentActivityName(activity, componentName) == null) {
                    Intent.makeMainActivity(componentName)
                } else {
                    Intent().setComponent(componentName)
                }
            } catch (e2: PackageManager.NameNotFoundException) {
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '$parentActivityName' in manifest")
                return null
            }
        }

        /**
         * Makes the same choice as getParentActivityIntent for any component, but builds the
         * parent in the given component's package and passes NameNotFoundException to the caller.
         * Returns null when the component declares no parent.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentIntentFor(activity: BaseCompatActivity, componentName: ComponentName): Intent? {
            var componentName2 = componentName
            val parentActivityName = getParentActivityName(activity, componentName2) ?: return null
            componentName2 = ComponentName(componentName2.getPackageName(), parentActivityName)
            return when {
                getParentActivityName(activity, componentName2) == null -> Intent.makeMainActivity(componentName2)
                else -> Intent().setComponent(componentName2)
            }
        }

        /**
         * Looks up a component's parent name, including disabled and direct-boot components. The
         * manifest attribute is checked first, then the android.support.PARENT_ACTIVITY meta-data.
         * A meta-data value starting with '.' is prefixed with the context's package, so ".Main"
         * in package "com.x" becomes "com.x.Main".
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentActivityName(context: Context, componentName: ComponentName): String? {
            var flags = PackageManager.GET_META_DATA or PackageManager.MATCH_DISABLED_COMPONENTS or
                PackageManager.MATCH_DIRECT_BOOT_AWARE or PackageManager.MATCH_DIRECT_BOOT_UNAWARE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                flags = flags or 268435456
            }
            val activityInfo = context.packageManager.getActivityInfo(componentName, flags)
            activityInfo.parentActivityName?.let {
                return it
            }
            val bundle = activityInfo.metaData ?: return null
            val string = bundle.getString("android.support.PARENT_ACTIVITY") ?: return null
            return when (string[0]) {
                '.' -> context.packageName + string
                else -> string
            }
        }

        /**
         * Gets, or creates on first use, the SavedStateHandlesViewModel stored under a fixed key
         * in the owner's store. Every call for the same owner therefore returns the same instance
         * holding the handles map.
         */
        @JvmStatic
        fun getSavedStateHandlesVM(owner: ViewModelStoreOwner): SavedStateHandlesViewModel {
            val factory = ModelFactory(null, null, null)
            val store = owner.getViewModelStore()
            // Owners that provide default creation extras pass them on; others get an empty
            // ModelExtras.
            val extras: ModelExtras = if (owner is ViewModelStoreOwnerCompat) owner.getDefaultCreationExtras() else ModelExtras(null, null)
            return ModelProvider(store, factory, extras).get(SavedStateHandlesViewModel::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM") as SavedStateHandlesViewModel
        }

        /**
         * Maps a single-bit type to its bit position: 1 gives 0, 16 gives 4 and 256 gives 8. Zero,
         * combined bits such as 3, and 512 or above go to ArgumentChecks.fail and yield 0.
         */
        @JvmStatic
        fun mapTypeToIndex(type: Int): Int {
            when (type) {
                1 -> return 0
                2 -> return 1
                4 -> return 2
                8 -> return 3
                16 -> return 4
                32 -> return 5
                64 -> return 6
                128 -> return 7
                256 -> return 8
                else -> {
                    ArgumentChecks.fail(
                        "type needs to be >= FIRST and <= LAST, type=$type"
                    )
                    return 0
                }
            }
        }

        /**
         * Non-SuspendContinuation values come back unchanged. The first result is cached, so the
         * interceptor is looked up only once.
         */
        @JvmStatic
        fun interceptContinuation(continuation: Continuation): Continuation {
            val impl: SuspendContinuation = (continuation as? SuspendContinuation) ?: return continuation
            return impl.intercepted()
        }

        /**
         * Reports whether app tracing is on. Trace.isEnabled() is tried first while no reflected
         * method is cached. On platforms lacking it, NoSuchMethodError or NoClassDefFoundError
         * falls through to calling Trace.isTagEnabled(TRACE_TAG_APP) by reflection, and the method
         * and tag are cached after the first lookup.
         */
        @JvmStatic
        fun isTraceTagEnabled(): Boolean {
            try {
                if (isTagEnabledMethod == null) return Trace.isEnabled()
            } catch (e: NoSuchMethodError) {
            } catch (e: NoClassDefFoundError) {
            }
            return try {
                var method = isTagEnabledMethod
                if (method == null) {
                    traceTag = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    method = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                    isTagEnabledMethod = method
                }
                method!!.invoke(null, traceTag) as Boolean
            } catch (e2: Exception) {
                // An exception thrown inside isTagEnabled is rethrown, unwrapped when it is a
                // RuntimeException. Failures to find or access the method are logged and treated
                // as tracing disabled.
                if (e2 is InvocationTargetException) {
                    val cause = e2.cause
                    if (cause is RuntimeException) throw cause
                    throw RuntimeException(cause)
                }
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e2)
                false
            }
        }

        /**
         * A positive status code fails the task, with a ResolvableApiException when the status
         * carries a resolution and an ApiException otherwise. A zero or negative code completes
         * the task with result.
         */
        @JvmStatic
        fun resolveTaskResult(status: Status, result: Any?, source: TaskCompletionSource<Any?>) {
            when {
                status.statusCode > 0 -> source.setException(if (status.resolution != null) ResolvableApiException(status) else ApiException(status))
                else -> source.setResult(result)
            }
        }

        // Suspends once, handing the exception to a task on the default dispatcher.
        @JvmStatic
        fun awaitException(e: Exception, continuation: Continuation): Any? {
            // A state whose label has the sign bit set is being resumed: subtracting Int.MIN_VALUE
            // clears that bit, so 0x80000001 becomes 1. Any other continuation is wrapped in a new
            // state that starts at label 0.
            val state = if (continuation is ContinuationSuspendState && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label = continuation.label - Int.MIN_VALUE
                continuation
            } else {
                ContinuationSuspendState(continuation)
            }
            val result = state.result
            when (state.label) {
                0 -> {
                    ResultUtils.throwOnFailure(result)
                    // The label is advanced before dispatch so that the resume after TaskRunnable
                    // runs enters branch 1 and returns UNIT.
                    state.label = 1
                    val dispatcher: CoroutineDispatcher = Dispatchers.Default
                    val context: CoroutineContext = state.context
                    dispatcher.dispatch(context, TaskRunnable(state, e, 6, false))
                    return CoroutineSingletons.COROUTINE_SUSPENDED
                }
                1 -> {
                    ResultUtils.throwOnFailure(result)
                    return EventHolder.UNIT
                }
                else -> {
                    StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
        }
    }

    open fun getCornerPath(path: PathBuilder, interpolation: Float, size: Float) {
        path.reset(size * interpolation, 180.0f, 90.0f)
        val d = size.toDouble()
        val d1 = interpolation.toDouble()
        // sin(90°) is 1 and sin(0°) is 0, so the line ends at (size * interpolation, 0); for
        // example, size 10 and interpolation 0.5 give (5, 0).
        path.lineTo((Math.sin(Math.toRadians(90.0)) * d * d1).toFloat(), (Math.sin(Math.toRadians(0.0)) * d * d1).toFloat())
    }

    abstract fun decode(bArr: ByteArray, i: Int, i1: Int): String
    abstract fun encode(str: String, bArr: ByteArray, i: Int, i1: Int): Int
    abstract fun partialValidate(bArr: ByteArray, i: Int, i1: Int): Int

    /**
     * True only when partialValidate reports 0 for the range, so the result depends on the
     * subclass's partialValidate.
     */
    open fun isValid(bArr: ByteArray, i: Int, i1: Int): Boolean {
        return partialValidate(bArr, i, i1) == 0
    }
}
