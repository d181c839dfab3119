/*
 * Offers one suspend constraint check: the controller's source for a work spec passes through a
 * kind-0 SuspendTask and kind-0 FlowBridge, and field a of the result is returned.
 */
package app.coroutines2

object ConstraintTrackingUtils {
    @JvmField
    val TAG: String = p3.v_2.d("ConstraintTrkngWrkr")

    @JvmStatic
    suspend fun checkConstraints(controller: t3.i_2, workSpec: x3.p_2): Int {
        val source = controller.i(workSpec)
        val task = SuspendTask(workSpec, null, 0)
        val logged = Ge.x_2(source, task, 1)
        val wrapped = FlowBridge(0, logged)
        return (Ge.k.l(wrapped) as t3.b_2).a
    }
}
