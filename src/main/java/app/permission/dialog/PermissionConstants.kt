package app.permission.dialog

/**
 * Constants related to permission dialog
 */
class PermissionConstants {
    companion object {
        const val APPLICATION_SETTINGS = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    }
}
