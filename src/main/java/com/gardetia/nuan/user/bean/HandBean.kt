package com.gardetia.nuan.user.bean

import androidx.annotation.Keep

/**
 * One card of a book. Its UUID names the card's layer data and preview files. Sorted newest first.
 */
@Keep
class HandBean(
    var UUID: String,
    var title: String,
    var createTime: Long,
    var updateTime: Long,
    val isCreate: Boolean = false
) : Comparable<HandBean> {

    override fun compareTo(other: HandBean) = other.updateTime.compareTo(updateTime)

    override fun toString() = "HandBean(UUID=$UUID, title=$title, createTime=$createTime, updateTime=$updateTime, isCreate=$isCreate)"

    companion object {
        /** The "create" card shown after the saved ones. */
        val CREATE_HAND = HandBean("", "", 0L, 0L, true)
    }
}
