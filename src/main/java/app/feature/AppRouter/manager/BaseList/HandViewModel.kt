/*
 * Holds the user's data in LiveData and starts all work in viewModelScope. It runs the repository
 * calls for books and cards, and stores the token and the keys of watched ads in MMKV. Most
 * methods do their I/O on Dispatchers.IO and switch to Main before calling back. saveData and copy
 * call refreshUserBean when they finish, so observers of userLiveData see the changes. getSwitch
 * logs in if no token is stored, then loads the user info and the switch settings, and writes the
 * results into AppConfig and TopOnManager.
 */
package app.feature.AppRouter.manager.BaseList

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.topon.manager.TopOnManager
import modules.ads.common.channel.ChannelUtil
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import app.module.main.common.config.AppConfig
import com.google.gson.reflect.TypeToken
import com.privivik.app.user.manager.restoreDateFromLocalFile
import com.gardetia.nuan.SplashActivity
import com.gardetia.nuan.common.base.BaseResponse
import com.gardetia.nuan.edit.data.LayerBean
import com.gardetia.nuan.user.bean.BookBean
import com.gardetia.nuan.user.bean.HandBean
import com.gardetia.nuan.user.bean.HandUserBean
import com.gardetia.nuan.user.bean.SwitchBean
import com.gardetia.nuan.user.bean.UserBean
import com.gardetia.nuan.user.bean.WxLoginBean
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "Hand=ViewModel:"

class HandViewModel : ViewModel() {
    /**
     * Local source of the user state; refreshUserBean, updateHandBean, checkBookExists,
     * queryBookState and copy all read from or write to it.
     */
    val repository = Repository()

    /**
     * Default MMKV instance; this class keeps the keys "token" and "watch_ad_key" in it.
     */
    private val kv: MMKV = MMKV.defaultMMKV()

    /**
     * Built on the first getRemoteRepository call by RemoteRepositoryFactory; after that, every
     * call returns the same instance.
     */
    private val remoteRepositoryLazy = lazy(RemoteRepositoryFactory)
    fun getRemoteRepository() = remoteRepositoryLazy.value

    /**
     * Starts as EMPTY_USER_BEAN, so observers get a non-null value before the first load finishes.
     */
    val userLiveData = MutableLiveData<HandUserBean>(HandUserBean.EMPTY_USER_BEAN)

    // Loads the user data as soon as the view model is created
    init {
        refreshUserBean()
    }

    /**
     * Runs on viewModelScope's main dispatcher, so it can set the value directly; on failure it
     * only logs and keeps the previous value.
     */
    fun refreshUserBean() {
        viewModelScope.launch {
            try {
                val result: HandUserBean = repository.getUserState()
                userLiveData.value = result
                Log.d(TAG, "refreshUserBean: " + result)
            } catch (e: Exception) {
                Log.e(TAG, "refreshUserBean: ", e)
            }
        }
    }

    /**
     * Parsing runs on IO and nothing switches back, so the callback runs on the thread
     * restoreDateFromLocalFile uses.
     */
    fun parseLayerFile(file: File, callback: (LayerBean?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            restoreDateFromLocalFile(file, callback)
        }
    }

    /**
     * Writes under "token"; getToken reads it back and getSwitch uses it to decide whether to log
     * in.
     */
    fun setToken(token: String, keyChange: Boolean) {
        kv.encode("token", token)
    }

    fun getToken(): String {
        // Returns "" when nothing is stored, which getSwitch treats as logged out.
        return kv.decodeString("token", "") ?: ""
    }

    fun addBook(
        bookId: String,
        title: String,
        fileKey: String,
        coverName: String,
        callback: () -> Unit
    ) {
        // refreshUserBean starts its own coroutine, so callback can run before userLiveData holds
        // the reloaded data.
        viewModelScope.launch {
            updateCoverDataCoroutine(bookId, title, fileKey, coverName) {}
            refreshUserBean()
            callback()
        }
    }

    /**
     * Empty keys and duplicates are ignored; otherwise the whole list is written back as JSON,
     * e.g. stored ["a"] plus "b" gives ["a","b"].
     */
    fun addWatchAdKey(key: String) {
        Log.w(TAG, "addWatchAdKey: " + key)
        if (key.isNotEmpty()) {
            val watchAdKeys = getWatchAdKeys()
            if (!watchAdKeys.contains(key)) {
                watchAdKeys.add(key)
                kv.encode("watch_ad_key", GsonUtils.getGson().toJson(watchAdKeys))
            }
        }
    }

    /**
     * Missing or empty JSON, or JSON that parses to null, gives an empty list; each call returns a
     * fresh list, so changing it stores nothing until addWatchAdKey encodes it.
     */
    fun getWatchAdKeys(): ArrayList<String> {
        val result = ArrayList<String>()
        val json = kv.decodeString("watch_ad_key", "")
        if (!json.isNullOrEmpty()) {
            val type = object : TypeToken<ArrayList<String>>() {}.type
            val keyData = GsonUtils.getGson().fromJson<ArrayList<String>>(json, type)
            keyData?.let {
                result.addAll(it)
            }
        }
        Log.d(TAG, "getWatchKeyData: " + result)
        return result
    }

    /**
     * 更新自己的一个手
     */
    fun updateHandBean(handBean: HandBean, bookBean: BookBean) {
        // An empty book UUID returns before anything is launched, while an empty hand UUID is
        // checked inside the coroutine.
        if (TextUtils.isEmpty(bookBean.UUID)) {
            Log.w(TAG, "updateHandBean: book id 为空!")
            return
        }
        viewModelScope.launch {
            if (TextUtils.isEmpty(handBean.UUID)) {
                return@launch
            }
            val userBean = repository.getUserState()

            // A null data list is replaced by a new list attached to bookBean, so the add below
            // ends up in the book.
            val dataList = if (bookBean.data == null) {
                val list = ArrayList<HandBean>()
                bookBean.data = list
                list
            } else {
                bookBean.data
            }
            //找到自己的手
            var existing: HandBean? = null
            // Matching uses equals; if several elements are equal, the last one is the one
            // updated.
            dataList?.forEach {
                if (it == handBean) {
                    existing = it
                }
            }
            // A matched card gets the incoming UUID, title and times copied onto it; with no
            // match, the card is appended.
            if (existing != null) {
                existing?.UUID = handBean.UUID
                existing?.title = handBean.title
                existing?.createTime = handBean.createTime
                existing?.updateTime = handBean.updateTime
            } else {
                dataList?.add(handBean)
            }
            bookBean.data = dataList
            //更新手的内容
            userBean.updateBookBean(bookBean)
            Log.d("Hand=ViewModel:", "updateHandBean: 更新过后的数据是：${dataList}, \n $userBean")
            repository.saveUserState(userBean)
            // postValue is used because the value is set from inside the coroutine.
            userLiveData.postValue(userBean)
        }
    }

    fun checkBookExists(
        bookId: String,
        uuid: String,
        callback: (Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The repository takes uuid first, then bookId; the result goes back to the caller on
            // Main.
            val result = repository.checkBookExists(uuid, bookId)
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    fun isVipPosition(position: Int): Boolean {
        return when {
            // From 30 on, every third position is locked, e.g. 31 and 34 pass, 32 and 33 fail; lower
            // positions only match the fixed set.
            position >= 30 -> (position - 1) % 3 == 0
            else -> position in setOf(2, 3, 8, 11, 13, 16, 18, 22, 26, 28)
        }
    }

    fun queryBookState(
        bookId: String,
        uuid: String,
        callback: (Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Same lookup and Main callback as checkBookExists.
            val result = repository.checkBookExists(uuid, bookId)
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    fun containWatchAdKey(key: String): Boolean {
        // An empty key and four fixed names count as unlocked without reading storage; any other
        // key must be in the saved list.
        if (key.isEmpty()) {
            return true
        }
        if (TextUtils.equals(key, "兔子") || TextUtils.equals(key, "天气贴纸")
            || TextUtils.equals(key, "手写") || TextUtils.equals(key, "可爱")
        ) {
            return true
        }
        val keys = getWatchAdKeys()
        val contains = keys.contains(key)
        Log.w(TAG, "containWatchAdKey: key: " + key + ", result: " + contains)
        return contains
    }

    fun saveData(view: View, bookId: String, title: String, hand: LayerBean?, uuid: String?, callback: (Boolean) -> Unit) {
        // The rejection path calls back at once, on the caller's thread.
        if (hand == null || TextUtils.isEmpty(bookId)) {
            Log.d(TAG, "saveData: 数据为空返回")
            callback(false)
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    var written = false
                    // The object is built and then invoked right away; written stays false unless
                    // its lambda reports success.
                    SaveHandDataCoroutine(hand, uuid, view, this@HandViewModel, bookId, title) { written = it }()

                    withContext(Dispatchers.Main) {
                        refreshUserBean()
                        callback(written)
                    }
                } catch (e: Exception) {
                    // Any exception from saving reports false on Main, and refreshUserBean is not
                    // called on this path.
                    Log.e(TAG, "saveData: ", e)
                    withContext(Dispatchers.Main) {
                        callback(false)
                    }
                }
            }
        }
    }

    fun delete(bookId: String, uuid: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The callback's thread is whatever deleteHandBeanCoroutine chooses; this method does
            // not switch to Main.
            deleteHandBeanCoroutine(uuid, bookId, callback)
        }
    }

    /** Copies a card of the book (its layers and preview) as a new card of the same book. */
    fun copy(bookId: String, uuid: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // An exception becomes null, so the three branches below mean copied, not copied, and
            // error.
            val copied = try {
                repository.copyHand(bookId, uuid)
            } catch (e: Exception) {
                Log.e(TAG, "copy: ", e)
                null
            }
            withContext(Dispatchers.Main) {
                // The reload starts before the step runs, whatever the outcome.
                refreshUserBean()
                when (copied) {
                    true -> copyHandTrueStep(callback)
                    false -> copyHandFalseStep(callback)
                    null -> copyHandErrorStep(callback)
                }
            }
        }
    }

    fun getFirstBook(): BookBean? {
        // Null when no user is loaded yet or the user has no books.
        return userLiveData.value?.data?.firstOrNull()
    }

    fun getSwitch(callback: (String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val token = getToken()
            Log.d(TAG, "getSwitch: token empty: " + token.isEmpty())
            if (token.isEmpty()) {
                // Logs in with an empty first argument and the identifiers held in
                // SplashActivity's static fields; a null response or token stores "".
                val loginBaseDto: BaseResponse<WxLoginBean>? = getRemoteRepository().wxLogin(
                    "",
                    SplashActivity.DEVICE_ID,
                    SplashActivity.POSITION,
                    SplashActivity.PHONE_NUM,
                    SplashActivity.IMEI,
                    SplashActivity.ANDROID_ID,
                    SplashActivity.MAC,
                    SplashActivity.OAID
                )
                val wxLoginBean = loginBaseDto?.result
                Log.d(TAG, "getSwitch: 登录成功" + wxLoginBean)
                val token = wxLoginBean?.token
                setToken(token ?: "", true)
            }
            delay(50)

            val userData: UserBean? = getRemoteRepository().getInfo()
            Log.d(TAG, "getSwitch: " + userData)
            // A missing user or field defaults to "1", which clears showGuidePage; this
            // method only ever sets that flag to false, never back to true.
            val alipayDrawout = userData?.alipayDrawout ?: "1"
            if (alipayDrawout != "0") {
                AppConfig.showGuidePage = false
            }

            // The channel and the app version code are sent with the switch request.
            val channel = ChannelUtil.getChannel()

            val versionCode = AppUtils.getAppVersionCode().toString()
            val switchData: SwitchBean? = getRemoteRepository().getSwitch(channel, versionCode)
            // As above, a null switch response defaults to "1" and clears showGuidePage.
            val showAliBounced = switchData?.showAliBounced ?: "1"
            if (showAliBounced != "0") {
                AppConfig.showGuidePage = false
            }
            // Elvis binds tighter than ==, so native ads are enabled when infoStreamAd is "0" or
            // missing.
            TopOnManager.getInstance().setNativeEnabled(switchData?.infoStreamAd ?: "0" == "0")
            // Same grouping: interstitialEnabled is true when insertScreenAd is "0" or
            // missing.
            AppConfig.interstitialEnabled = switchData?.insertScreenAd ?: "0" == "0"
            AppConfig.isDebug = false

            // Missing times become 0 milliseconds.
            AppConfig.interstitialDelayMillis = switchData?.insertScreenAdTime ?: 0L
            AppConfig.wholeInterstitialTime = switchData?.wholeInterstitialTime ?: 0L

            Log.w(TAG, "getSwitch: showGuidePage: " + AppConfig.showGuidePage + " interstitialTime: " + AppConfig.interstitialDelayMillis + " showVideoAd: " + AppConfig.isDebug)
            Log.d(TAG, "getSwitch: bean: " + switchData)
            // The callback runs on Main with "" when no switch data came back, otherwise with the
            // bean's toString.
            if (switchData == null) {
                viewModelScope.launch(Dispatchers.Main) {
                    callback("")
                }
            } else {
                viewModelScope.launch(Dispatchers.Main) {
                    callback(switchData.toString())
                }
            }
        }
    }
}
