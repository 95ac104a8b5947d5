/*
 * One named group of covers, read by Gson from the JSON keys category_name and data_list.
 */
package com.gardetia.nuan.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CoverBean(
    @SerializedName("data_list")
    val data: List<CoverListBean>,
    @SerializedName("category_name")
    val categoryName: String
)
