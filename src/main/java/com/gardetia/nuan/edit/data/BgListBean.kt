/*
 * A background item whose preview URL gives a file name, a one-item download list and an
 * empty-preview check.
 */
package com.gardetia.nuan.edit.data

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class BgListBean(
    @SerializedName("previewUrl")
    val preview: String,
    var isSelect: Boolean = false
) {
    /**
     * Returns the text after the last slash, or the whole path if it has no slash.
     */
    private fun getName(path: String): String {
        var fileName = path
        if (!TextUtils.isEmpty(path)) {
            val list = path.split("/")
            if (list.isNotEmpty()) {
                fileName = list[list.size - 1]
            }
        }
        return fileName
    }

    fun getPreviewName(): String {
        return getName(preview)
    }

    fun getDownloadList(): List<String> {
        return listOf(preview)
    }

    /**
     * True only when preview is empty, and then getPreviewName also returns an empty string.
     */
    fun isCreate(): Boolean = TextUtils.isEmpty(preview)
}
