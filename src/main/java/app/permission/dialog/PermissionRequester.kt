/*
 * Contract for naming the permissions to request and a request code, and for receiving the granted
 * and denied lists.
 */
package app.permission.dialog

interface PermissionRequester {

    fun getPermissions(): Array<String>

    fun getRequestCode(): Int

    fun onRequestPermissionsResult(grantedPermissions: List<String>, deniedPermissions: List<String>)

}
