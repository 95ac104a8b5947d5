/*
 * A Parcelable book record: four strings are written in a fixed order, then the card list as one
 * Gson JSON string, and CREATOR reads them back in the same order.
 */
package com.gardetia.nuan.user.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * One card book: its name, its cover and its cards. Passed to the cover editor as "param_data".
 */
@Keep
class BookBean(
    var UUID: String,
    var bookName: String,
    var bookCoverPath: String,
    var bookCoverName: String,
    var data: ArrayList<HandBean>?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(UUID)
        dest.writeString(bookName)
        dest.writeString(bookCoverPath)
        dest.writeString(bookCoverName)
        // HandBean is not Parcelable, so the card list goes into the parcel as JSON text.
        dest.writeString(com.blankj.utilcode.util.GsonUtils.toJson(data))
    }

    override fun describeContents() = 0

    override fun toString() = "BookBean(UUID=$UUID, bookName=$bookName, bookCoverPath=$bookCoverPath, bookCoverName=$bookCoverName, data=$data)"

    companion object {
        /** A new empty book each time, so callers may change it. */
        val EMPTY_BOOK: BookBean
            get() = BookBean("", "", "", "", null)

        @JvmField
        val CREATOR = object : Parcelable.Creator<BookBean> {
            // A null from readString becomes "", which keeps the four text fields non-null.
            override fun createFromParcel(source: Parcel) = BookBean(
                source.readString() ?: "", source.readString() ?: "", source.readString() ?: "",
                source.readString() ?: "",
                com.blankj.utilcode.util.GsonUtils.fromJson(source.readString(), com.blankj.utilcode.util.GsonUtils.getListType(HandBean::class.java))
            )

            override fun newArray(size: Int) = arrayOfNulls<BookBean>(size)
        }
    }
}
