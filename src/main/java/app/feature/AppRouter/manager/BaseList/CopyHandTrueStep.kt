/*
 * Calls the callback once with true, then returns without ever suspending.
 */
package app.feature.AppRouter.manager.BaseList

suspend fun copyHandTrueStep(callback: (Boolean) -> Unit) {
    callback(true)
}
