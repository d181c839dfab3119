/*
 * Lazily supplies the fixed warning for a permission-request task batched with other tasks.
 */
package app.webbridge

object PermissionTaskWarning : () -> Any {
    override fun invoke(): Any {
        return "RequestPermission task must not be executed with other tasks! Check integration!"
    }

}
