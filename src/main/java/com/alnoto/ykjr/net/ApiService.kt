/*
 * Declares the Retrofit endpoints the app calls: posting step, blood sugar and blood oxygen
 * readings, reading back history, hourly and weekly steps and a band's latest measurement,
 * listing, binding and deleting devices, uploading a file, checking for an update and fetching
 * home page config. Retrofit turns each method into a request, appending query parameters to the
 * URL and substituting path parameters into the braces. Most replies are wrapped in BaseResponse,
 * and list endpoints add BasePageResponse for paging. Passing null for a nullable query such as
 * serial drops that parameter from the URL.
 */
package com.alnoto.ykjr.net

import com.alnoto.ykjr.beans.BasePageResponse
import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.BindDeviceResponse
import com.alnoto.ykjr.beans.BloodOxygenResponse
import com.alnoto.ykjr.beans.BloodSugarData
import com.alnoto.ykjr.beans.DeviceResponse
import com.alnoto.ykjr.beans.LastDataResponse
import com.alnoto.ykjr.beans.StepDataResponse
import com.alnoto.ykjr.beans.UpdateBean
import com.alnoto.ykjr.beans.UploadFileBean
import com.alnoto.ykjr.beans.UploadStepBean
import com.alnoto.ykjr.beans.UploadSugar
import com.alnoto.ykjr.beans.WeekDataResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths starting with a slash resolve against the root of the base URL set in BaseRepository.
 * Every call is suspend, so a non-2xx status throws HttpException instead of returning a body.
 */
interface ApiService {

    /**
     * The annotation holds a full URL, so Retrofit uses it as written and does not join it to the
     * base URL; the three upload calls are therefore built for a different host from the rest.
     */
    @POST("https://iot.vendor.example/api/iot/life/steps")
    suspend fun uploadStepsData(@Body steps: UploadStepBean): BaseResponse<String>

    /**
     * UploadSugar is neither a String nor a primitive, so the scalars converter passes it by and
     * Gson writes it as the JSON body.
     */
    @POST("https://iot.vendor.example/api/iot/life/blood/sugar")
    suspend fun uploadBloodSugarData(@Body sugar: UploadSugar): BaseResponse<String>


    /**
     * Gson writes the map as a flat JSON object whose keys and string values come entirely from
     * the caller; nothing here checks which keys are present.
     */
    @POST("https://iot.vendor.example/api/iot/life/blood/oxygen")
    suspend fun uploadOxygenData(@Body map: Map<String, String>): BaseResponse<String>

    /**
     * 检查更新
     * /api/base/project/config/check/app
     */
    @GET("/api/base/project/config/check/app")
    suspend fun checkUpdate(@Query("userType") userType: String): BaseResponse<UpdateBean>

    //加载历史血糖
    @GET("/api/patient/life/history/bg")
    suspend fun loadBloodSugarDataList(
        @Query("sortType") sortType: String,
        @Query("patientId") patientId: String,
        @Query("lastHourNum") lastHourNum: Int,
        @Query("serial") serial: String?,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResponse<BasePageResponse<BloodSugarData>>

    //加载历史血糖
    @GET("/api/patient/life/history/bg")
    suspend fun loadTotalBloodSugarDataList(
        @Query("sortType") sortType: String,
        @Query("patientId") patientId: String,
        @Query("serial") serial: String?,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResponse<BasePageResponse<BloodSugarData>>

    //加载血氧数据
    @GET("/api/patient/life/blood/oxygen")
    suspend fun loadBloodOxygenDataList(
        @Query("patientId") patientId: String,
        @Query("serial") serial: String?,
    ): BaseResponse<BasePageResponse<BloodOxygenResponse>>

    //加载手环最后一条血氧血糖数据
    @GET("/api/patient/life/blood/oxygen/band/last/measure/{patientId}")
    suspend fun loadBandLastData(
        @Path("patientId") patientId: String,
        @Query("serial") serial: String?,
    ): BaseResponse<LastDataResponse>

    //加载小时步数
    @GET("/api/patient/life/steps/date/{patientId}")
    suspend fun loadUserStepData(
        @Path("patientId") patientId: String,
        @Query("date") date: String
    ): BaseResponse<StepDataResponse>

    //加载一周步数
    @GET("/api/patient/life/steps/week/{patientId}")
    suspend fun loadWeekRecordList(
        @Path("patientId") patientId: String,
        @Query("date") date: String
    ): BaseResponse<WeekDataResponse>

    //加载设备列表
    @GET("/api/iot/spec")
    suspend fun loadDeviceList(
        @Query("state") state: Int
    ): BaseResponse<BasePageResponse<DeviceResponse>>

    //加载已经绑定的设备列表
    @GET("/api/iot/use/device")
    suspend fun loadBindDeviceList(
        @Query("patientId") patientId: String
    ): BaseResponse<BasePageResponse<BindDeviceResponse>>

    //删除已经绑定的设备
    @DELETE("/api/iot/use/device/{id}")
    suspend fun deleteBindDevice(
        @Path("id") deviceId: String
    ): BaseResponse<BasePageResponse<String>>

    //绑定设备
    @POST("/api/iot/use/device")
    suspend fun bindDevice(
        @Body map: Map<String, String?>
    ): BaseResponse<DeviceResponse>

    /**
     * Multipart sends the body as multipart/form-data holding the single given part, whose field
     * name and file name come from how the caller built it; path travels in the query string, not
     * in the form.
     */
    @Multipart
    @POST("/api/base/upload/file")
    suspend fun uploadFile(
        @Part part: MultipartBody.Part,
        @Query("path") path: String
    ): BaseResponse<UploadFileBean>

    //加载首页数据
    @GET("/api/base/project/config/app/index/path/yk-ykys")
    suspend fun loadHomeDataInfo(
        @Query("appId") appId: String
    ): BaseResponse<String>

}
