package app.feature.AppRouter.manager.BaseList

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.gardetia.nuan.user.bean.HandBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Removes the hand with the given uuid from the book, saves and posts the user state, then reports the outcome via result.
suspend fun HandViewModel.deleteHandBeanCoroutine(uuid: String, bookId: String, result: (Boolean) -> Unit) {
    // Empty uuid reports false on the main thread, saving nothing.
    if (TextUtils.isEmpty(uuid)) {
        viewModelScope.launch(Dispatchers.Main) {
            result(false)
        }
        return
    }
    val userState = repository.getUserState()
    val bookBean = userState.getBookBean(bookId)
    var willDelete:HandBean? = null
    // With duplicate uuids the last match wins, and only it is removed.
    bookBean?.data?.forEach{
        if(it.UUID == uuid) {
            willDelete = it
        }
    }
    if(willDelete != null && bookBean != null) {
        bookBean.data?.remove(willDelete)
    }
    Log.w("Hand=ViewModel:", "deleteHandBean: 删除过后的数据: " + userState)
    repository.saveUserState(userState)
    userLiveData.postValue(userState)
    // Reports true even if nothing matched; the state is saved and posted regardless.
    viewModelScope.launch(Dispatchers.Main) {
        result(true)
    }
}
