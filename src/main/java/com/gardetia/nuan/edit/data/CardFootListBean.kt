/*
 * One entry of a card's foodList, holding only its preview URL.
 */
package com.gardetia.nuan.edit.data

import com.google.gson.annotations.SerializedName

data class CardFootListBean(
    @SerializedName("previewUrl")
    val preview: String
)
