package app.feature.AppRouter.manager.BaseList

import app.module.main.common.config.AppStorage
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.FileUtils
import com.gardetia.nuan.common.utils.ResourceType
import com.gardetia.nuan.user.bean.BookBean
import com.gardetia.nuan.user.bean.HandBean
import com.gardetia.nuan.user.bean.HandUserBean
import java.io.File
import java.util.UUID

/**
 * Keeps the books index (every book and its cards) as JSON under the app's storage root, so each
 * screen's view model reads the same state. With no book yet, a first one is made and saved.
 */
class Repository {
    private val indexFile get() = File(AppStorage.rootPath, "books.json")

    fun getUserState(): HandUserBean {
        val userBean = GsonUtils.fromJson(FileIOUtils.readFile2String(indexFile), HandUserBean::class.java)
            ?: HandUserBean.EMPTY_USER_BEAN
        if (userBean.data.isEmpty()) {
            userBean.data.add(BookBean(UUID.randomUUID().toString(), "我的记账本", "", "", null))
            saveUserState(userBean)
        }
        return userBean
    }

    fun saveUserState(userBean: HandUserBean) {
        FileIOUtils.writeFileFromString(indexFile, GsonUtils.toJson(userBean))
    }

    fun checkBookExists(uuid: String, bookId: String): Boolean =
        getUserState().getBookBean(bookId)?.data?.any { it.UUID == uuid } == true

    /** Adds a copy of the card (its layer data and preview files) to the book; false if either is missing. */
    fun copyHand(bookId: String, uuid: String): Boolean {
        val userBean = getUserState()
        val hands = userBean.getBookBean(bookId)?.data ?: return false
        val hand = hands.lastOrNull { it.UUID == uuid } ?: return false
        val copyId = UUID.randomUUID().toString()
        for (type in listOf(ResourceType.AccountData, ResourceType.AccountPreview)) {
            if (!FileUtils.copy(File(AppStorage.rootPath, type.path + "/" + uuid), File(AppStorage.rootPath, type.path + "/" + copyId))) {
                return false
            }
        }
        val now = System.currentTimeMillis()
        hands.add(HandBean(copyId, hand.title, now, now))
        saveUserState(userBean)
        return true
    }
}
