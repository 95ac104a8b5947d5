/*
 * Gson fills this generic envelope from the JSON keys message, code and content into msg, code and
 * result.
 */
package com.gardetia.nuan.common.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BaseResponse<T>(
    @SerializedName("message")
    val msg: String,
    @SerializedName("code")
    val code: Int,
    @SerializedName("content")
    val result: T
)
