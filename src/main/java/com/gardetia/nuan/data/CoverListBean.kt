/*
 * Holds a cover's title and preview URL, and derives the file name from that URL.
 */
package com.gardetia.nuan.data

import android.text.TextUtils
import androidx.annotation.Keep

@Keep
data class CoverListBean(
  val title: String, val previewUrl: String
) {
    /**
     * Takes the text after the last slash: a/b/c.png gives c.png, and an empty URL is returned
     * unchanged.
     */
    val name: String
        get() {
            var fileName = previewUrl
            if (!TextUtils.isEmpty(previewUrl)) {
                val list = previewUrl.split("/")
                if (list.isNotEmpty()) {
                    fileName = list[list.size - 1]
                }
            }
            return fileName
        }

}
