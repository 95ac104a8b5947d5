package com.gardetia.nuan.user.bean

import androidx.annotation.Keep

/** The "content" of /api/guka/user/getInfo. */
@Keep
data class UserBean(val alipayDrawout: String?)
