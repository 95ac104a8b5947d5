/*
 * Suspend helper that passes the switch bean's value string to the callback.
 */
package app.feature.AppRouter.manager.BaseList

import com.gardetia.nuan.user.bean.SwitchBean

internal suspend fun getSwitchValueCoroutine(block: (String) -> Unit, switchBean: SwitchBean) {
    block(switchBean.value)
}
