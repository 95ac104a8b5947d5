package app.feature.AppRouter.manager.BaseList

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardetia.nuan.user.bean.BookBean
import com.gardetia.nuan.user.bean.HandBean
import kotlinx.coroutines.launch

class HandViewModel : ViewModel() {
    /**
     * 更新自己的一个手
     */
     fun updateHandBean(handBean: HandBean, bookBean: BookBean) {
        viewModelScope.launch {
            // A hand with no uuid is dropped: nothing is saved or posted.
            if (TextUtils.isEmpty(handBean.uuid)) {
                return@launch
            }
            val userBean = repository.getUserState()

            // A null list is created and attached to bookBean first, so an append below is kept.
            val dataList = if (bookBean.data == null) {
                val list = ArrayList<HandBean>()
                bookBean.data = list
                list
            } else {
                bookBean.data
            }
            //找到自己的手
            var handBean1: HandBean? = null
            // Matching uses HandBean equality; if several entries match, the last one is updated.
            dataList?.forEach {
                if (it == handBean) {
                    handBean1 = it
                }
            }
            // A matched entry is changed in place, keeping its position; otherwise the hand is
            // appended.
            if (handBean1 != null) {
                handBean1?.uuid = handBean.uuid
                handBean1?.title = handBean.title
                handBean1?.createTime = handBean.createTime
                handBean1?.updateTime = handBean.updateTime
            } else {
                dataList?.add(handBean)
            }
            bookBean.data = dataList
            //更新手的内容
            userBean.updateBookBean(bookBean)
            Log.d("Hand=ViewModel:", "updateHandBean: 更新过后的数据是：${dataList}, \n $userBean")
            // State is saved before it is posted, so observers only see saved data.
            repository.saveUserState(userBean)
            userLiveData.postValue(userBean)
        }
    }
}
