package com.gardetia.nuan.edit.data

import com.google.gson.annotations.SerializedName

/**
 * One font category of remotedata/font_data.json, read with the same JSON keys as BgCategoryBean.
 */
data class FontCategoryBean(
    @SerializedName("category_name")
    val categoryName: String,
    @SerializedName("data_list")
    val dataList: List<FontListBean>
)
