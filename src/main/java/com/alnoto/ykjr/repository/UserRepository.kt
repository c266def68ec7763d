/*
 * Runs each backend request for the health app on the IO dispatcher through safeApiCall, logs the
 * outcome, and hands the result to a caller-supplied callback. Most methods collapse a null or
 * failed response into a fallback value, such as an empty list, an empty string or null. They then
 * switch to the Main dispatcher and pass the raw response and that fallback to a helper that
 * decides what the callback receives. Two methods, loadWeekRecordList and loadBloodSugarDataList,
 * skip that switch and call the callback on the IO thread. Callers reach the repository through
 * the shared instance from getInstance.
 */
package com.alnoto.ykjr.repository

import android.content.Context
import com.google.gson.Gson
import com.alnoto.ykjr.beans.BasePageResponse
import com.alnoto.ykjr.beans.BaseResponse
import com.alnoto.ykjr.beans.BindDeviceResponse
import com.alnoto.ykjr.beans.BloodOxygenResponse
import com.alnoto.ykjr.beans.BloodSugarData
import com.alnoto.ykjr.beans.DeviceResponse
import com.alnoto.ykjr.beans.HourSteps
import com.alnoto.ykjr.beans.LastDataResponse
import com.alnoto.ykjr.beans.StepDataResponse
import com.alnoto.ykjr.beans.UpdateBean
import com.alnoto.ykjr.beans.UploadSugar
import com.alnoto.ykjr.beans.WeekDataResponse
import com.alnoto.ykjr.net.BaseRepository
import com.alnoto.ykjr.utils.CommonUtils
import com.alnoto.ykjr.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no per-call state, so one shared instance serves every screen, and each suspend method can
 * run concurrently with the others.
 */
class UserRepository : BaseRepository() {
    companion object {
        @Volatile
        private var INSTANCE: UserRepository? = null
        /**
         * Shared serializer used for the update log; several load methods create a fresh Gson for
         * each log line instead.
         */
        val mGson = Gson()
        /**
         * Double-checked locking: the volatile field is read once without the lock and read again
         * inside it. Two threads racing on a null INSTANCE therefore still create only one
         * repository.
         */
        fun getInstance(): UserRepository {
            var instance = INSTANCE
            if (instance == null) {
                synchronized(this) {
                    instance = INSTANCE
                    if (instance == null) {
                        instance = UserRepository()
                        INSTANCE = instance
                    }
                }
            }
            // The local copy is non-null here on both paths, since it was either read as non-null
            // or just assigned inside the lock.
            return instance!!
        }
    }

    /**
     * 上传文件接口
     */
    suspend fun uploadFile(
        filePath: String,
        block: (Boolean, String) -> Unit
    ) {
        // Moves the upload onto the IO dispatcher. Which thread block runs on is decided inside
        // uploadFileTask, not here.
        withContext(Dispatchers.IO) {
            uploadFileTask(filePath, block)
        }
    }

    /**
     * 加载首页信息
     */
    suspend fun loadHomeData(
        block: (Boolean, String) -> Unit
    ) {
        LogUtil.LOGD("start loadHomeData.>")
        withContext(Dispatchers.IO) {
            val baseResponse: BaseResponse<String>? = safeApiCall(
                call = { fetchHomeData() },
                errorMessage = "加载首页信息"
            )
            // On failure the data falls back to an empty string, but the raw response is passed on
            // too, so deliverHomeData can still tell failure from empty content.
            val data = baseResponse?.data ?: ""
            LogUtil.LOGD("loadHomeData.>$data")
            withContext(Dispatchers.Main) {
                deliverHomeData(baseResponse, block, data)
            }
        }
    }

    suspend fun checkUpdate(
        context: Context,
        block: (UpdateBean) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            val baseResponse = safeApiCall(call = {
                fetchUpdate(this@UserRepository)
            }, errorMessage = "检查更新")
            // Serializes the whole response, including a null from a failed call, only for the
            // debug log.
            val json = mGson.toJson(baseResponse)
            LogUtil.LOGD("checkUpdate.>$json")
            // The callback only becomes reachable when success is true and data is non-null.
            // Otherwise checkUpdate returns silently and block is never called.
            if (baseResponse?.success == true) {
                val data = baseResponse.data
                if (data != null) {
                    val checkHaveUpdate =
                        CommonUtils.checkHaveUpdate(context, data.versionCode ?: "")
                    withContext(Dispatchers.Main) {
                        notifyUpdateIfAvailable(checkHaveUpdate, data, block)
                    }
                }
            }
        }
    }


    /**
     * 获取设备列表
     */
    suspend fun loadDeviceList(
        block: (List<DeviceResponse>) -> Unit
    ) {
        LogUtil.LOGD("start loadDeviceList.>")
        withContext(Dispatchers.IO) {
            val baseResponse: BaseResponse<BasePageResponse<DeviceResponse>>? = safeApiCall(
                call = { fetchDeviceList() },
                errorMessage = "获取设备列表"
            )
            // Every null link collapses to an empty list. For example, a response whose
            // data.content is null yields an empty list, and baseResponse is still passed on so
            // deliverDeviceList can see the failure.
            val data = baseResponse?.data?.content ?: arrayListOf()
            LogUtil.LOGD("loadDeviceList.>$data")
            withContext(Dispatchers.Main) {
                deliverDeviceList(baseResponse, block, data)
            }
        }
    }

    /**
     * 获取已绑定设备列表
     */
    suspend fun loadBindDeviceList(
        block: (List<BindDeviceResponse>) -> Unit
    ) {
        LogUtil.LOGD("start loadBindDeviceList.>")
        withContext(Dispatchers.IO) {
            // The response type is inferred from fetchBindDeviceList, and its paged content falls
            // back to an empty list below, as in loadDeviceList.
            val baseResponse = safeApiCall(
                call = { fetchBindDeviceList(this@UserRepository) },
                errorMessage = "获取已绑定的设备列表"
            )
            val data = baseResponse?.data?.content ?: arrayListOf()
            LogUtil.LOGD("loadBindDeviceList.>$data")
            withContext(Dispatchers.Main) {
                notifyBindDeviceList(baseResponse, block, data)
            }
        }
    }

    /**
     * 开始绑定设备
     */
    suspend fun startBindCurDevice(
        serial: String,
        imsi: String,
        bindType: String,
        specId: String,
        btName: String,
        macAddress: String,
        block: (Boolean, String) -> Unit
    ) {
        LogUtil.LOGD("start startBindCurDevice.>")
        withContext(Dispatchers.IO) {
            val baseResponse: BaseResponse<DeviceResponse>? = safeApiCall(
                call = {
                    bindCurDevice(
                        serial,
                        imsi,
                        bindType,
                        btName,
                        macAddress,
                        specId
                    )
                },
                errorMessage = "开始绑定设备"
            )
            LogUtil.LOGD("startBindCurDevice.>$baseResponse")
            withContext(Dispatchers.Main) {
                deliverBindResult(baseResponse, block)
            }
        }
    }

    /**
     * 获取用户步数记录
     */
    suspend fun loadUserStepData(
        date: String,
        block: (StepDataResponse) -> Unit
    ) {
        LogUtil.LOGD("start loadUserStepData.>$date")
        withContext(Dispatchers.IO) {
            val baseResponse: BaseResponse<StepDataResponse>? = safeApiCall(
                call = { fetchUserStepData(date) },
                errorMessage = "获取用户步数记录"
            )
            // The data is null on failure, and block, which takes a non-null value, is then not
            // called.
            val data = baseResponse?.data
            LogUtil.LOGD("loadUserStepData.>$data")
            withContext(Dispatchers.Main) {
                data?.let { deliverStepData(block, it) }
            }
        }
    }

    /**
     * 获取手环上次测量记录
     */
    suspend fun loadBandLastData(
        serial: String,
        block: (LastDataResponse?) -> Unit
    ) {
        LogUtil.LOGD("start loadBandLastData.>$serial")
        withContext(Dispatchers.IO) {
            val baseResponse: BaseResponse<LastDataResponse>? = safeApiCall(
                call = { fetchBandLastData(this@UserRepository, serial) },
                errorMessage = "获取手环上次测量记录"
            )
            // Unlike loadUserStepData, a failed call still reaches the callback, with a null
            // value.
            val data = baseResponse?.data
            LogUtil.LOGD("loadBandLastData.>$data")
            withContext(Dispatchers.Main) {
                notifyBandLastData(block, data)
            }
        }
    }

    /**
     * 上传测量记录
     */
    suspend fun uploadOxygenData(
        serial: String,
        heart: Int,
        spo2: Int,
        pressure: Int,
        rri: Int,
        block: (Boolean, String) -> Unit
    ) {
        LogUtil.LOGD("start uploadOxygenData.>")
        withContext(Dispatchers.IO) {
            val baseResponse: BaseResponse<String>? = safeApiCall(
                call = {
                    requestOxygenData(
                        serial, heart, spo2, pressure, rri
                    )
                },
                errorMessage = "上传测量记录"
            )
            LogUtil.LOGD("uploadOxygenData.>$baseResponse")
            withContext(Dispatchers.Main) {
                reportUploadOxygenData(baseResponse, block)
            }
        }
    }

    /**
     * 上传步数记录
     */
    suspend fun uploadStepsData(
        serial: String,
        stepList: List<HourSteps>,
        block: (Boolean, String) -> Unit
    ) {
        LogUtil.LOGD("start uploadStepsData.>")
        withContext(Dispatchers.IO) {
            val baseResponse: BaseResponse<String>? = safeApiCall(
                call = {
                    requestStepsData(serial, stepList)
                },
                errorMessage = "上传步数记录"
            )
            LogUtil.LOGD("uploadStepsData.>$baseResponse")
            withContext(Dispatchers.Main) {
                reportUploadStepsData(baseResponse, block)
            }
        }
    }

    /**
     * 获取一周测量记录
     */
    suspend fun loadWeekRecordList(
        date: String, block: (WeekDataResponse?) -> Unit
    ) {
        LogUtil.LOGD("start loadWeekRecordList.>$date")
        withContext(Dispatchers.IO) {
            val baseResponse: BaseResponse<WeekDataResponse>? = safeApiCall(
                call = { fetchWeekRecordList(date) },
                errorMessage = "获取一周测量记录"
            )
            val data = baseResponse?.data
            LogUtil.LOGD("loadWeekRecordList.>${Gson().toJson(data)}")
            // block is called directly on the IO dispatcher, with null when the call or its data
            // is missing. A caller updating views must switch to Main itself.
            block(data)
        }
    }

    /**
     * 血氧查询
     * @param serial 设备序列号
     */
    suspend fun loadBloodOxygenDataList(
        serial: String, block: (List<BloodOxygenResponse>) -> Unit
    ) {
        LogUtil.LOGD("start loadBloodOxygenDataList.>$serial")
        withContext(Dispatchers.IO) {
            val baseResponse: BaseResponse<BasePageResponse<BloodOxygenResponse>>? = safeApiCall(
                call = { fetchBloodOxygenDataList(this@UserRepository, serial) },
                errorMessage = "查询该患者的血氧记录，增加serial指定该设备的记录"
            )
            val data = baseResponse?.data?.content ?: arrayListOf()
            LogUtil.LOGD("loadBloodOxygenDataList.>${Gson().toJson(data)}")
            withContext(Dispatchers.Main) {
                notifyBloodOxygenDataList(block, data)
            }
        }
    }

    /**
     * 血糖查询
     */
    suspend fun loadBloodSugarDataList(
        serial: String, hours: Int, pageNo: Int, pageSize: Int, block: (List<BloodSugarData>) -> Unit
    ) {
        LogUtil.LOGD("start loadBloodSugarDataList.>$serial")
        withContext(Dispatchers.IO) {
            val baseResponse: BaseResponse<BasePageResponse<BloodSugarData>>? = safeApiCall(
                call = { fetchBloodSugarDataList(hours, this@UserRepository, serial, pageNo, pageSize) },
                errorMessage = "查询该患者血糖记录"
            )
            val data = baseResponse?.data?.content ?: arrayListOf()
            LogUtil.LOGD("loadBloodSugarDataList.>${Gson().toJson(data)}")
            // Also invoked on the IO dispatcher, with an empty list when the request fails or
            // returns no page content.
            block(data)
        }
    }

    /**
     * 上传血糖测量记录
     */
    suspend fun uploadSugarData(
        sugar: UploadSugar, block: (Boolean) -> Unit
    ) {
        // The full upload payload is logged as JSON before the request is sent.
        LogUtil.LOGD("start uploadSugarData.>${Gson().toJson(sugar)}")
        withContext(Dispatchers.IO) {
            val baseResponse = safeApiCall(
                call = { requestSugarData(sugar) },
                errorMessage = "上传患者血糖记录"
            )
            withContext(Dispatchers.Main) {
                // The callback only takes a Boolean, so reportUploadSugarData reduces the nullable
                // response to success or failure.
                reportUploadSugarData(baseResponse, block)
            }
        }
    }
}
