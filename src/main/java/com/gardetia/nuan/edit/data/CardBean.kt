/*
 * A card from JSON with a header preview and a food list, plus mutable selection and temporary
 * foot-preview state.
 */
package com.gardetia.nuan.edit.data

import com.google.gson.annotations.SerializedName

data class CardBean(
    @SerializedName("headerPreviewUrl")
    val headerPreviewUrl: String,
    @SerializedName("foodList")
    val foodList: List<CardFootListBean>,
    var isSelect: Boolean = false,
    var tempFootPreviewUrl: String = ""
)
