package core.app.base.android.permission;

/**
 * Holds an activity's runtime permission state (MnoLifecycleActivity.permissionManager).
 */
public class PermissionManager {
}
