package com.gardetia.nuan.edit.data

/**
 * One font of a category: its preview image, its file and the md5 that names the downloaded file.
 */
data class FontListBean(
    val previewUrl: String,
    val md5: String,
    val originalUrl: String,
    val desc: String
)
