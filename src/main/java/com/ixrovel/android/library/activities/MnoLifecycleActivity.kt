/*
 * A base activity that tracks broadcast receivers, lifecycle registrations and releasable objects,
 * and releases them all in onDestroy. It also routes runtime permission requests to a
 * PermissionRequester callback. onCreate builds the DialogManager and the PostInitTasksManager,
 * then either requests missing permissions or reports a result at once. Either way, the list-based
 * onRequestPermissionsResult runs on every creation and decides whether to show a native library
 * error, load, restart or finish initialization. The shown and hidden dialog lists follow onStop,
 * onRestart and onResume. permissionHelper is lateinit, so dialog calls made before onCreate
 * throw.
 */
package com.ixrovel.android.library.activities

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.startup.PostInitTasksManager
import core.app.base.android.permission.PermissionManager
import app.permission.dialog.PermissionRequester
import app.device.ids.DialogHost
import app.device.ids.DialogManager
import app.license.LicenseListeners
import app.ui.AndroidUtils
import app.ui.PermissionChecks
import app.ui.ReceiverRegistration
import app.ui.Releasable
import com.ixrovel.android.library.BookariApplication
import com.ixrovel.assimil.ru.en_uk.russian.R
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.system.exitProcess

/**
 * The activity acts as its own DialogHost and PermissionRequester, so onCreate can pass this to
 * checkPermissions.
 */
abstract class MnoLifecycleActivity() : RxAppCompatActivity(), DialogHost, PermissionRequester {
    /**
     * Receivers registered through the overrides below, kept so releaseResources can unregister
     * them. Being a set, it ignores duplicate registrations.
     */
    private val registeredReceivers = hashSetOf<BroadcastReceiver>()
    @JvmField val lifecycleObjects = hashSetOf<ReceiverRegistration>()
    private val releasables = hashSetOf<Releasable>()
    val permissionManager = PermissionManager()
    /**
     * Set to true just before a system permission request, then read and cleared in
     * onRequestPermissionsResult. The same instance is shared with PostInitTasksManager.
     */
    val askingForPermissions = AtomicBoolean()
    private lateinit var permissionHelper: DialogManager
    private var permissionCallback: PermissionRequester? = null
    /**
     * JvmName renames the getter so it does not clash with Activity.getApplication(), whose result
     * onCreate casts to fill this property.
     */
    @get:JvmName("getBookariApplication") lateinit var application: BookariApplication
    lateinit var appInitializer: PostInitTasksManager

    override fun addDialog(dialog: Dialog?) {
        // Moves the dialog onto the shown list and takes it off the hidden list.
        permissionHelper.shownDialogs.add(dialog)
        permissionHelper.hiddenDialogs.remove(dialog)
    }

    /**
     * This function request missing permissions from the given permission callback,
     * and process result using onRequestPermissionsResult.
     */
    open fun checkPermissions(callback: PermissionRequester) {
        // Stored so that the matching onRequestPermissionsResult call can find the callback and
        // clear it.
        permissionCallback = callback
        val permissions = callback.getPermissions()
        // For example, if the callback's only permission is already granted, this list is empty
        // and the else branch reports a grant.
        val missingPermissions = permissions.filter { !PermissionChecks.hasPermission(this, it) }
        if (missingPermissions.isNotEmpty()) {
            val missingPermissionsArray = missingPermissions.toTypedArray()
            // Set before the system prompt so the later result knows a prompt was actually shown.
            setIsAskingForPermissions(true)
            ActivityCompat.requestPermissions(this, missingPermissionsArray, callback.getRequestCode())
        } else {
            // Reports every requested permission as granted, so the callback sees the same result
            // shape as after a real request.
            val result = IntArray(callback.getPermissions().size)
            Arrays.fill(result, PackageManager.PERMISSION_GRANTED)
            onRequestPermissionsResult(callback.getRequestCode(), callback.getPermissions(), result)
        }
    }

    open fun shouldCheckPermissions(): Boolean {
        return false
    }

    override fun getPermissions(): Array<String> {
        return STORAGE_PERMISSIONS
    }

    /*
     * Unregisters the tracked receivers and lifecycle objects.
     * Override this method to release further resources held by the Activity
     */
    open fun releaseResources() {
        registeredReceivers.forEach { r ->
            try {
                // Calls super so that the override below does not remove entries from the set
                // while forEach iterates it. Failures are caught for each receiver, so the
                // remaining receivers are still unregistered.
                super.unregisterReceiver(r)
            } catch (e: Exception) {
                val message = "failed to unregisterReceiver: $r"
            }
        }
        // Lifecycle objects stay in the set here; onDestroy clears both sets afterwards.
        lifecycleObjects.forEach(ReceiverRegistration::unregister)
    }

    open fun addLifecycle(mnoActivityLifecycleListener: ReceiverRegistration) {
        // Registered at once, then kept so that releaseResources can unregister it.
        mnoActivityLifecycleListener.register()
        lifecycleObjects.add(mnoActivityLifecycleListener)
    }

    override fun onCreate(bundle: Bundle?) {
        // Assigned before super.onCreate so the property is ready while that call runs.
        application = getApplication() as BookariApplication
        super.onCreate(bundle)
        this.permissionHelper = DialogManager(this)
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            val appIcon = BitmapFactory.decodeResource(resources, R.mipmap.app_logo)
            @Suppress("DEPRECATION")
            setTaskDescription(ActivityManager.TaskDescription("Russian", appIcon, ContextCompat.getColor(this, R.color.mainThemeColor)))
        }
        appInitializer = PostInitTasksManager(application, this, askingForPermissions)
        // Both branches end in onRequestPermissionsResult, so the post-permission logic runs on
        // every creation.
        if (shouldCheckPermissions()) {
            checkPermissions(this)
        } else {
            permissionCallback = this
            // Empty arrays yield empty granted and denied lists. REQUEST_CODE matches this
            // activity's own getRequestCode, so the call reaches the callback.
            onRequestPermissionsResult(REQUEST_CODE, emptyArray(), intArrayOf())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionHelper.destroy()
        releaseResources()
        registeredReceivers.clear()
        lifecycleObjects.clear()
        releasables.forEach(Releasable::release)
        releasables.clear()
        // Guards against appInitializer never having been set, for example when onCreate threw
        // before assigning it.
        if (::appInitializer.isInitialized) {
            appInitializer.dataHelper?.let { it as LicenseListeners }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results that carry a different request code, or that arrive when no callback is waiting,
        // are ignored. Clearing the callback first makes a repeated result do nothing.
        permissionCallback?.let { callback ->
            if (callback.getRequestCode() == requestCode) {
                permissionCallback = null
                val grantedPermissions = mutableListOf<String>()
                val deniedPermissions = mutableListOf<String>()
                // For permissions [A, B] with results [GRANTED, DENIED], A goes to the granted
                // list and B to the denied list.
                for (i in permissions.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions += permissions[i]
                    } else deniedPermissions += permissions[i]
                }
                callback.onRequestPermissionsResult(grantedPermissions, deniedPermissions)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Dismisses dialogs that onStop hid once the screen comes back.
        permissionHelper.dismissHiddenDialogs()
    }

    override fun onResume() {
        super.onResume()
        permissionHelper.dismissHiddenDialogs()
    }

    override fun onStop() {
        super.onStop()
        permissionHelper.hideShownDialogs()
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter): Intent? {
        // Tracked so that releaseResources can unregister the receiver even if the caller never
        // does.
        receiver?.let { registeredReceivers.add(it) }
        return super.registerReceiver(receiver, filter)
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?, broadcastPermission: String?, scheduler: Handler?): Intent? {
        receiver?.let { registeredReceivers.add(it) }
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler)
    }

    open fun registerReleaseContextListener(releasable: Releasable?) {
        releasable?.let { releasables.add(it) }
    }

    /** Dismisses the dialogs the screen shows. */
    open fun dismissDialogs() {
        // Loops over a copy, so changes to shownDialogs made while a dialog is dismissed do not
        // disturb the loop.
        for (dialog in ArrayList(permissionHelper.shownDialogs)) {
            app.eula.MathUtils.DialogHelper.dismissDialog(this, dialog)
        }
    }

    override fun removeDialog(dialog: Dialog?) {
        permissionHelper.shownDialogs.remove(dialog)
    }

    open fun runAfterApplicationInitialized(task: Runnable?) {
        appInitializer.runWhenReady(task)
    }

    protected open fun setIsAskingForPermissions(isAskingForPermissions: Boolean) {
        askingForPermissions.set(isAskingForPermissions)
    }

    override fun unregisterReceiver(receiver: BroadcastReceiver?) {
        // Removed from tracking first. An IllegalArgumentException for a receiver that is not
        // registered is swallowed, so unregistering twice does not throw.
        receiver?.let { registeredReceivers.remove(it) }
        try {
            super.unregisterReceiver(receiver)
        } catch (ignored: IllegalArgumentException) { /* ignore */
        }
    }

    override fun <T> getStore(): LifecycleTransformer<T> {
        // Returns the RxLifecycle transformer bound to this activity's lifecycle.
        return bindToLifecycle()
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun getContext(): Context {
        return this
    }

    override fun onRequestPermissionsResult(grantedPermissions: List<String>, deniedPermissions: List<String>) {
        // getAndSet reads and clears the flag in one step, so a given prompt is acted on only
        // once.
        val wasAskingForPermission = askingForPermissions.getAndSet(false)
        // Branches are checked in order: a native library failure comes first, then a logged-out
        // user triggers a load, and only after that does a finished prompt matter. Otherwise
        // nothing happens.
        when {
            application.isNativeUnavailable -> {
                AndroidUtils.showNativeLibraryError(this)
            }
            !application.isLoggedIn -> {
                appInitializer.load()
            }
            wasAskingForPermission -> {
                // When storage permission was just granted, a new instance of this activity is
                // started and the process exits, so the app starts over with the permission in
                // place.
                if (PermissionChecks.hasStoragePermission(this)) {
                    // Restart this activity and end the current process
                    startActivity(Intent(this, this.javaClass))
                    exitProcess(0)
                } else {
                    // The prompt ended without storage permission, so initialization carries on.
                    appInitializer.onSuccess()
                }
            }
        }
    }

    override fun getRequestCode(): Int {
        return REQUEST_CODE
    }

    companion object {
        /**
         * The only permission that getPermissions requests by default.
         */
        private val STORAGE_PERMISSIONS: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        const val REQUEST_CODE = 1
    }
}
