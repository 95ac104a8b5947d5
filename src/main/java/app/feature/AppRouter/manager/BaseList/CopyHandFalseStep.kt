/*
 * Calls the callback once with false, then returns without ever suspending.
 */
package app.feature.AppRouter.manager.BaseList

suspend fun copyHandFalseStep(callback: (Boolean) -> Unit) {
    callback(false)
}
