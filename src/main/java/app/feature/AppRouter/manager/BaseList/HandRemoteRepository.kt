/*
 * Wraps a lazily built Retrofit service in suspend calls that fetch user info, fetch a switch
 * setting and post a login request. Each call catches any Exception, logs it and returns null, so
 * callers must treat null as failure.
 */
package app.feature.AppRouter.manager.BaseList

import android.util.Log
import com.gardetia.nuan.common.base.BaseResponse
import com.gardetia.nuan.user.bean.SwitchBean
import com.gardetia.nuan.user.bean.UserBean
import com.gardetia.nuan.user.bean.WxLoginBean
import com.blankj.utilcode.util.GsonUtils
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class HandRemoteRepository {

    // Retrofit service, created on first use
    val serviceHolder: Lazy<SystemApiService> = lazy(ServiceFactory)

    val service: SystemApiService by serviceHolder

    /**
     * Unwraps result from the response; any exception is printed and reported as null.
     */
    suspend fun getInfo(): UserBean? {
        return try {
            service.getUserInfo().result
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("HandRemoteRepository:", "getInfo: ")
            null
        }
    }

    suspend fun wxLogin(
        code: String?,
        deviceId: String?,
        position: String?,
        phoneNo: String?,
        imei: String?,
        androidid: String?,
        mac: String?,
        oaid: String?
    ): BaseResponse<WxLoginBean>? {
        return try {
            // Nullable arguments are stored as given; tfChannel is fixed and ua comes from the JVM
            // http.agent property, which can be null.
            val map = HashMap<String, String?>()
            map["code"] = code
            map["deviceId"] = deviceId
            map["position"] = position
            map["phoneNo"] = phoneNo
            map["imei"] = imei
            map["androidid"] = androidid
            map["mac"] = mac
            map["oaid"] = oaid
            map["tfChannel"] = "1"
            map["ua"] = System.getProperty("http.agent")
            // The map becomes one JSON object, sent as a UTF-8 JSON request body.
            val param = GsonUtils.getGson().toJson(map)
            Log.d("HandRemoteRepository:", "wxLogin: request")
            val requestBody: RequestBody =
                param.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // Returns the whole BaseResponse, unlike getInfo and getSwitch, which unwrap result.
            service.wxLogin(requestBody)
        } catch (e: Exception) {
            Log.d("HandRemoteRepository:", "wxLogin error!: ${e.message}")
            null
        }
    }

    /**
     * native and screen go to the service unchanged.
     */
    suspend fun getSwitch(native: String?, screen: String?): SwitchBean? {
        return try {
            service.getSwitch(native, screen).result
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("HandRemoteRepository:", "getSwitch: ", e)
            null
        }
    }

    /**
     * Implements the function type so the object itself can serve as the lazy initializer above.
     */
    object ServiceFactory : () -> SystemApiService {
        override fun invoke(): SystemApiService {
            return app.common.net.BaseList.RetrofitClient.getInstance()
                .createService(SystemApiService::class.java, "https://203.0.113.10:2006/")
        }
    }
}
