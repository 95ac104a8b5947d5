package app.feature.AppRouter.manager.BaseList;

import com.gardetia.nuan.common.base.BaseResponse;
import com.gardetia.nuan.user.bean.SwitchBean;
import com.gardetia.nuan.user.bean.UserBean;
import com.gardetia.nuan.user.bean.WxLoginBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import b.hK2OXCnbnhSq9v4RvMv.iJR8NmzkOMDXMyZOjUF_2;

/**
 * Paths begin with "/", so Retrofit resolves them against the host root of the base URL and drops
 * any path the base URL has. Retrofit omits a query parameter whose value is null.
 */
public interface SystemApiService {
    @GET("/api/guka/system/getSwitch?")
    Object getSwitch(@Query("type") String type, @Query("androidVersionCode") String androidVersionCode, iJR8NmzkOMDXMyZOjUF_2<? super BaseResponse<SwitchBean>> continuation);

    @GET("/api/guka/user/getInfo?")
    Object getUserInfo(iJR8NmzkOMDXMyZOjUF_2<? super BaseResponse<UserBean>> continuation);

    @POST("/api/guka/wx/login")
    @Headers("Content-Type: application/json")
    Object wxLogin(@Body RequestBody requestBody, iJR8NmzkOMDXMyZOjUF_2<? super BaseResponse<WxLoginBean>> continuation);
}
