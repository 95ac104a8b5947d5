/*
 * Wraps the JSON category_list array of font categories for Gson.
 */
package com.gardetia.nuan.edit.data

import com.google.gson.annotations.SerializedName

data class FontBean(
    @SerializedName("category_list")
    val categoryList: List<FontCategoryBean>
)
