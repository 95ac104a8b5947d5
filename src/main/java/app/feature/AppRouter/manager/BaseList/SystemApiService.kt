package app.feature.AppRouter.manager.BaseList

import com.gardetia.nuan.common.base.BaseResponse
import com.gardetia.nuan.user.bean.SwitchBean
import com.gardetia.nuan.user.bean.UserBean
import com.gardetia.nuan.user.bean.WxLoginBean

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths begin with "/", so Retrofit resolves them against the host root of the base URL and drops
 * any path the base URL has. Retrofit omits a query parameter whose value is null.
 */
interface SystemApiService {
    @GET("/api/guka/system/getSwitch?")
    suspend fun getSwitch(@Query("type") type: String?, @Query("androidVersionCode") androidVersionCode: String?): BaseResponse<SwitchBean>

    @GET("/api/guka/user/getInfo?")
    suspend fun getUserInfo(): BaseResponse<UserBean>

    @POST("/api/guka/wx/login")
    @Headers("Content-Type: application/json")
    suspend fun wxLogin(@Body requestBody: RequestBody): BaseResponse<WxLoginBean>
}
