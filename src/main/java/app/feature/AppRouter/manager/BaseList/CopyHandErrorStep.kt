package app.feature.AppRouter.manager.BaseList

/**
 * Behaves like copyHandFalseStep: callback gets false once, then returns immediately.
 * HandViewModel.copy runs it when the copy threw.
 */
suspend fun copyHandErrorStep(callback: (Boolean) -> Unit) {
    callback(false)
}
