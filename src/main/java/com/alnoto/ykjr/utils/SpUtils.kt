/*
 * Wraps the default MMKV store with typed getters and setters for session values: the login flag,
 * app code, doctor-info flag, token, default path, user id, org code, home URL, patient id and
 * privacy consent. Each getter passes a default to MMKV and repeats it after an elvis, so callers
 * never receive null. Booleans default to false, most strings default to "", and the app code has
 * its own fixed default. clearAllData resets the session by writing empty values rather than
 * removing keys. The upload-flag and generic string methods take caller-chosen keys in the same
 * store as the fixed keys.
 */
package com.alnoto.ykjr.utils

import com.tencent.mmkv.MMKV

class SpUtils {
    companion object{
        /** 保存用户登录成功与否*/
        private const val USER_HAVE_LOGIN_SUCCESS = "sp_user_have_login_success"

        /** 保存应用代码*/
        private const val USER_APP_CODE = "sp_user_app_code"

        /** 保存是否有用户信息*/
        private const val USER_HAVE_DOCTOR_INFO = "sp_user_have_doctor_info"

        /** 保存登录的Token*/
        private const val USER_TOKEN = "sp_user_token"

        /** 保存默认跳转路径*/
        private const val USER_DEFAULT_PATH = "sp_user_default_path"

        /** 保存不同的用户ID*/
        private const val USER_USER_ID = "sp_user_user_id"

        /** 保存不同的机构代码*/
        private const val USER_ORG_CODE = "sp_user_org_code"

        /** 保存当前主页地址*/
        private const val USER_HOME_URL = "user_home_url"

        /** 保存当前就诊用户PATIENT ID*/
        private const val USER_PATIENT_ID = "user_patient_id"

        /** 保存用户是否已经同意隐私政策*/
        private const val USER_AGREE_PRIVACY = "user_agree_privacy"

        fun saveHaveLoginSuccess(state : Boolean){
            MMKV.defaultMMKV().encode(USER_HAVE_LOGIN_SUCCESS, state)
        }

        fun getHaveLoginSuccess() : Boolean{
            return MMKV.defaultMMKV().decodeBool(USER_HAVE_LOGIN_SUCCESS, false)
        }

        fun saveCurAppCode(appCode: String){
            MMKV.defaultMMKV().encode(USER_APP_CODE, appCode)
        }

        fun getCurAppCode() : String{
            // The fixed default applies only when the key was never written. If "" was saved,
            // decodeString returns "" and not the default.
            return MMKV.defaultMMKV().decodeString(USER_APP_CODE, "yk-ykys") ?:"yk-ykys"
        }

        fun saveHaveDoctorInfo(state : Boolean){
            MMKV.defaultMMKV().encode(USER_HAVE_DOCTOR_INFO, state)
        }

        fun getHaveDoctorInfo() : Boolean{
            return MMKV.defaultMMKV().decodeBool(USER_HAVE_DOCTOR_INFO, false)
        }

        fun saveCurToken(token : String){
            MMKV.defaultMMKV().encode(USER_TOKEN, token)
        }

        fun getCurToken() : String{
            // A missing token comes back as "", so callers detect "no token" by testing for
            // emptiness, not null.
            return MMKV.defaultMMKV().decodeString(USER_TOKEN, "") ?:""
        }

        fun saveCurDefaultPath(path : String){
            MMKV.defaultMMKV().encode(USER_DEFAULT_PATH, path)
        }

        fun getCurDefaultPath() : String{
            return MMKV.defaultMMKV().decodeString(USER_DEFAULT_PATH, "") ?:""
        }

        fun saveCurUserId(userId : String){
            MMKV.defaultMMKV().encode(USER_USER_ID, userId)
        }

        fun getCurUserId() : String{
            return MMKV.defaultMMKV().decodeString(USER_USER_ID, "") ?:""
        }

        fun saveCurOrgCode(orgCode: String){
            MMKV.defaultMMKV().encode(USER_ORG_CODE, orgCode)
        }

        fun getHomeUrl() : String{
            return MMKV.defaultMMKV().decodeString(USER_HOME_URL, "") ?:""
        }

        fun saveHomeUrl(url : String){
            MMKV.defaultMMKV().encode(USER_HOME_URL, url)
        }

        fun getCurOrgCode() : String{
            return MMKV.defaultMMKV().decodeString(USER_ORG_CODE, "") ?:""
        }

        /** 清除保存的用户数据*/
        fun clearAllData(){
            // Only these six values are reset. The login flag, app code, patient id and privacy
            // consent keep their stored values after a clear.
            saveCurUserId("")
            saveHaveDoctorInfo(false)
            saveCurToken("")
            saveCurDefaultPath("")
            saveCurOrgCode("")
            saveHomeUrl("")
        }


        fun saveCurPatientId(patientId : String){
            MMKV.defaultMMKV().encode(USER_PATIENT_ID, patientId)
        }

        /**
         * The getter reads MMKV on every access, so it always reflects the latest saveCurPatientId
         * call.
         */
        val curUserPatientId: String get() {
            return MMKV.defaultMMKV().decodeString(USER_PATIENT_ID, "") ?:""
        }

        /** 记录上传成功与否*/
        fun setUploadSuccess(key : String){
            // The caller's key is used as the MMKV key unchanged, so a key equal to one of the
            // constants above would overwrite that value.
            MMKV.defaultMMKV().encode(key, true)
        }

        fun checkUploadSuccess(key : String) : Boolean{
            // This returns false until setUploadSuccess has been called for the same key, and no
            // method here sets it back to false.
            return MMKV.defaultMMKV().decodeBool(key, false)
        }

        fun setAgreePrivacyState(state : Boolean){
            MMKV.defaultMMKV().encode(USER_AGREE_PRIVACY, state)
        }

        fun getAgreePrivacyState() : Boolean{
            return MMKV.defaultMMKV().decodeBool(USER_AGREE_PRIVACY, false)
        }

        /**
         * These generic methods use the same key space as the fixed keys, and the getter returns
         * "" for a key that was never written.
         */
        fun putStringValue(key : String, value: String){
            MMKV.defaultMMKV().encode(key, value)
        }

        fun getStringValue(key : String) : String{
            return MMKV.defaultMMKV().decodeString(key, "") ?:""
        }
    }
}
