package com.gardetia.nuan.user.bean

import androidx.annotation.Keep

/** The "content" of /api/guka/system/getSwitch: the ad switches and timings of this channel and version. */
@Keep
data class SwitchBean(
    val showAliBounced: String?,
    val infoStreamAd: String?,
    val insertScreenAd: String?,
    val insertScreenAdTime: Long?,
    val wholeInterstitialTime: Long?,
    val value: String = ""
)
