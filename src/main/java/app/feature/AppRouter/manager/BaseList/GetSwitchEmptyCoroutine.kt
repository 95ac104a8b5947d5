/*
 * Suspend helper that calls the given callback once with an empty string.
 */
package app.feature.AppRouter.manager.BaseList

internal suspend fun getSwitchEmptyCoroutine(block: (String) -> Unit) {
    block("")
}
