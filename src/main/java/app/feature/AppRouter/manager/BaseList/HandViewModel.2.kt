package app.feature.AppRouter.manager.BaseList

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.topon.manager.TopOnManager
import app.lib.util.common.ChannelUtil
import app.lib.util.common.GsonUtil
import app.lib.util.common.VersionUtil
import app.module.main.common.config.AppConfig
import com.google.gson.reflect.TypeToken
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
    private val repository = Repository()

    private val kv: MMKV = MMKV.defaultMMKV()

    // Loads the user data as soon as the view model is created
    init {
        refreshUserBean()
    }

    private val userStateLazy = lazy { HandRemoteRepository() }
    fun getUserState() = userStateLazy.value

    val userLiveData = MutableLiveData<HandUserBean>(HandUserBean.EMPTY_USER_BEAN)

    fun refreshUserBean() {
        // viewModelScope runs on the main dispatcher, so assigning LiveData.value here is on the
        // main thread.
        viewModelScope.launch {
            try {
                val result: HandUserBean = repository.getHandUserInfo()
                userLiveData.value = result
                Log.d(TAG, "refreshUserBean: " + result)
            } catch (e: Exception) {
                Log.e(TAG, "refreshUserBean: ", e)
            }
        }
    }

    fun parseLayerFile(file: File, callback: (LayerBean?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val hand = repository.parseLayerFile(file)
            withContext(Dispatchers.Main) {
                callback(hand)
            }
        }
    }

    fun setToken(token: String, keyChange: Boolean) {
        kv.encode("token", token)
    }

    fun getToken(): String {
        return kv.decodeString("token", "") ?: ""
    }

    fun addBook(
        bookId: String,
        title: String,
        fileKey: String,
        coverName: String,
        callback: () -> Unit
    ) {
        viewModelScope.launch {
            repository.addBook(bookId, title, fileKey, coverName)
            // refreshUserBean only launches the reload, so the callback runs before the new user
            // data arrives.
            refreshUserBean()
            callback()
        }
    }

    fun addWatchAdKey(key: String) {
        Log.w(TAG, "addWatchAdKey: " + key)
        // Empty keys are ignored and duplicates are not stored, so the saved list stays unique.
        if (key.isNotEmpty()) {
            val watchAdKeys = getWatchAdKeys()
            if (!watchAdKeys.contains(key)) {
                watchAdKeys.add(key)
                kv.encode("watch_ad_key", GsonUtil.gson.toJson(watchAdKeys))
            }
        }
    }

    /**
     * Returns a new list each call; missing or empty stored JSON gives an empty list.
     */
    fun getWatchAdKeys(): ArrayList<String> {
        val result = ArrayList<String>()
        val json = kv.decodeString("watch_ad_key", "")
        if (!json.isNullOrEmpty()) {
            val type = object : TypeToken<ArrayList<String>>() {}.type
            val keyData = GsonUtil.gson.fromJson<ArrayList<String>>(json, type)
            keyData?.let {
                result.addAll(it)
            }
        }
        Log.d(TAG, "getWatchKeyData: " + result)
        return result
    }

    fun updateHandBean(hand: HandBean?, bookBean: BookBean) {
        // Books without a UUID are skipped with no update.
        if (TextUtils.isEmpty(bookBean.UUID)) {
            Log.w(TAG, "updateHandBean: book id 为空!")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateHandBean(hand, bookBean)
        }
    }

    fun checkBookExists(
        bookId: String,
        uuid: String,
        callback: (Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The repository takes uuid first, the reverse of this method's parameters.
            val result = repository.checkBookExists(uuid, bookId)
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    fun isEligibleCode(versionCode: Int): Boolean {
        return when {
            // From 30 on, every third code is eligible, e.g. 31 and 34 pass, 32 and 33 fail; lower
            // codes only match the fixed set.
            versionCode >= 30 -> (versionCode - 1) % 3 == 0
            else -> versionCode in setOf(2, 3, 8, 11, 13, 16, 18, 22, 26, 28)
        }
    }

    fun queryBookState(
        bookId: String,
        uuid: String,
        callback: (Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.queryBookState(uuid, bookId)
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    fun containWatchAdKey(key: String): Boolean {
        // An empty key counts as already watched.
        if (key.isEmpty()) {
            return true
        }
        // These four keys always count as watched and are never stored.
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

    fun saveData(view: View, bookId: String, title: String, hand: LayerBean?, copyhand: String?, callback: (Boolean) -> Unit) {
        // A null layer or empty book id fails at once, before any IO.
        if (hand == null || TextUtils.isEmpty(bookId)) {
            Log.d(TAG, "saveData: 数据为空返回")
            callback(false)
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    repository.saveData(view, bookId, title, hand, copyhand)

                    withContext(Dispatchers.Main) {
                        refreshUserBean()
                        callback(true)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "saveData: ", e)
                    withContext(Dispatchers.Main) {
                        callback(false)
                    }
                }
            }
        }
    }

    fun getFirstBook(): BookBean? {
        // Null when user data is absent or holds no books.
        return userLiveData.value?.data?.firstOrNull()
    }

    fun getSwitch(callback: (String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val token = getToken()
            Log.d(TAG, "getSwitch: token empty: " + token.isEmpty())
            // With no stored token, log in first so info() and getSwitch() run with one; a failed
            // login stores "" and the calls still proceed.
            if (token.isEmpty()) {
                val loginBaseDto: BaseResponse<WxLoginBean>? = getUserState().wxLogin(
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

            val userData: UserBean? = getUserState().info()
            Log.d(TAG, "getSwitch: " + userData)
            // A missing user or field defaults to "1", which clears showAgreementDialog; this
            // method only ever sets that flag to false, never back to true.
            val alipayDrawout = userData?.alipayDrawout ?: "1"
            if (alipayDrawout != "0") {
                AppConfig.showAgreementDialog = false
            }

            val channel = ChannelUtil.getChannelValue()

            // A null version code is sent as an empty string.
            val versionCode = VersionUtil.getVersionCode()?.toString() ?: ""
            val switchData: SwitchBean? = getUserState().getSwitch(channel, versionCode)
            // As above, a null switch response defaults to "1" and clears the agreement flag.
            val showAliBounced = switchData?.showAliBounced ?: "1"
            if (showAliBounced != "0") {
                AppConfig.showAgreementDialog = false
            }
            // Elvis binds tighter than ==, so a missing infoStreamAd counts as "0"; native ads are
            // enabled only when the value is "0" or absent.
            TopOnManager.getInstance().setNativeEnabled(switchData?.infoStreamAd ?: "0" == "0")
            // Same grouping: the privacy dialog flag is true when insertScreenAd is "0" or
            // missing.
            AppConfig.showPrivacyDialog = switchData?.insertScreenAd ?: "0" == "0"
            AppConfig.isDebug = false

            AppConfig.launchTimeMillis = switchData?.insertScreenAdTime ?: 0L
            AppConfig.wholeInterstitialTime = switchData?.wholeInterstitialTime ?: 0L

            Log.w(TAG, "getSwitch: showGuidePage: " + AppConfig.showAgreementDialog + " interstitialTime: " + AppConfig.launchTimeMillis + " showVideoAd: " + AppConfig.isDebug)
            Log.d(TAG, "getSwitch: bean: " + switchData)
            // Callers get "" when the switch request yields nothing, otherwise the bean's
            // toString(), always on the main thread.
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
