package com.gardetia.nuan.user.bean

import androidx.annotation.Keep

/** The "content" of /api/guka/wx/login. */
@Keep
data class WxLoginBean(val token: String?)
