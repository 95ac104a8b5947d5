package app.feature.AppRouter.manager.BaseList

import android.text.TextUtils
import android.util.Log
import com.gardetia.nuan.user.bean.BookBean
import com.gardetia.nuan.user.bean.HandUserBean
import java.util.UUID

// Adds a book, or renames an existing one and sets its cover, then saves the books index.
suspend fun HandViewModel.updateCoverDataCoroutine(bookId: String, bookName: String, coverPath: String, coverName: String, callback: () -> Unit) {
  Log.w("Hand=ViewModel:", "updateCoverData: 保存封面数据 bookId: " + bookId)
  val bean: HandUserBean = repository.getUserState()

  // No book id means a new book is added; otherwise the existing one is updated
  if (TextUtils.isEmpty(bookId)) {
    Log.d("Hand=ViewModel:", "updateCoverData: 添加数据")
    // Each added book gets a fresh random id, even when names repeat.
    val newBook = BookBean(UUID.randomUUID().toString(), bookName, coverPath, coverName, null)
    bean.data.add(newBook)
  } else {
    Log.d("Hand=ViewModel:", "updateCoverData: 更新数据")
    // An unknown id gives null, so nothing changes, yet the state is still saved and the callback
    // still runs.
    val bookBean = bean.getBookBean(bookId)
    bookBean?.bookName = bookName
    bookBean?.bookCoverPath = coverPath
    bookBean?.bookCoverName = coverName
  }

  repository.saveUserState(bean)
  // Runs only after saving returns; a throwing save skips it.
  callback.invoke()
  Log.d("Hand=ViewModel:", "updateCoverData: 保存封面数据成功")
}
