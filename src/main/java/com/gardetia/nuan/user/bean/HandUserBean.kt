/*
 * Wraps the user's book list, where books are found and stored by UUID.
 */
package com.gardetia.nuan.user.bean

import androidx.annotation.Keep

/**
 * The whole local state: the user's books, kept by the Repository.
 */
@Keep
class HandUserBean(val data: ArrayList<BookBean>) {

    /**
     * With duplicate UUIDs, this returns the last match; a null bookId matches nothing.
     */
    fun getBookBean(bookId: String?): BookBean? = data.lastOrNull { it.UUID == bookId }

    fun updateBookBean(bookBean: BookBean) {
        val index = data.indexOfFirst { it.UUID == bookBean.UUID }
        // Replaces the first match in place; a new UUID is appended.
        if (index >= 0) data[index] = bookBean else data.add(bookBean)
    }

    override fun toString() = "HandUserBean(data=$data)"

    companion object {
        val EMPTY_USER_BEAN: HandUserBean
            get() = HandUserBean(ArrayList())
    }
}
