package app.feature.AppRouter.manager.BaseList

/**
 * Behaves like copyHandFalseStep: callback gets false once, then returns immediately.
 */
suspend fun copyHandFalseAltStep(callback: (Boolean) -> Unit) {
    callback(false)
}
