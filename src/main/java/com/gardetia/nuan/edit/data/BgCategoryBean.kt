/*
 * One background category from JSON, with its name and its list of BgListBean entries.
 */
package com.gardetia.nuan.edit.data

import com.google.gson.annotations.SerializedName

data class BgCategoryBean(
    @SerializedName("category_name")
    val categoryName: String,
    @SerializedName("data_list")
    val data: List<BgListBean>
)
