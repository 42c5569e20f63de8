package com.landaren.combo

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import com.torvinor.framework.ComboCallback
import com.torvinor.framework.TorviNor
import com.landaren.combo.bridge.ITransferBridge
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONException
import org.json.JSONObject

class ComboForUnreal : ITransferBridge {

    /**
     * Set only by init(). currentActivity() and the invoke runnables throw
     * UninitializedPropertyAccessException if init() has not run first.
     */
    private lateinit var mCurrentActivity: Activity

    private var mInitCache: String? = null
    private var mLoginCache: String? = null
    private var mIsInit = false

    /**
     * Maps a caller's index to the funcName it is waiting on. The loop in invoke() ensures that
     * each funcName appears at most once, which onResult depends on when it picks the entry to
     * answer.
     */
    private val mCallbacks: HashMap<Int, String> = hashMapOf()

    private val mCallback: ComboCallback = object : ComboCallback {
        @JvmField
        var m__m: RuntimeDirector? = null

        override fun onResult(funcName: String, result: String) {
            if (m__m?.isRedirect(0) == true) {
              m__m?.invocationDispatch(0, this, funcName, result)
              return
            }
            Log.d(ComboForUnreal::class.java.simpleName, "mCallback-->onResult: funcName :$funcName  result:$result")
            // The init result can arrive before Unreal has asked for it. If Unreal has not invoked
            // init yet, the result is cached so that invoke() can replay it later.
            if ("login_init" == funcName) {
                if (mIsInit) {
                    Log.d(ComboForUnreal::class.java.simpleName, "send init callback to Unreal")
                    UnrealSendMessage(UNREAL_OBJECT_NAME, UNREAL_FUNCTION_NAME_INIT, result)
                } else {
                    mInitCache = result
                }
            } else if (!TextUtils.isEmpty(funcName) && mCallbacks.containsValue(funcName)){
                val iterator = mCallbacks.iterator()
                while (iterator.hasNext()){
                    val next = iterator.next()
                    if (funcName == next.value){
                        val jsonObject = JSONObject()
                        try {
                            jsonObject.putOpt("index", next.key)
                            jsonObject.putOpt("data", result)
                        }catch (e: JSONException){
                            Log.e(
                                ComboForUnreal::class.java.simpleName,
                                "find funcName:$funcName,but the put index json error",
                                e
                            )
                        }
                        // The entry is removed before sending, so each registered index is
                        // answered at most once. Later results for the same funcName fall through
                        // to nothing, because containsValue then fails.
                        iterator.remove()
                        sendInvokeCallback(jsonObject.toString())
                        break
                    }
                }
            }else if (!TextUtils.isEmpty(funcName) && FUNCTION_NOTIFY_LOGIN_EVENT == funcName){
                Log.d(ComboForUnreal::class.java.simpleName, "login cache!")
                mLoginCache = result
            }else if (!TextUtils.isEmpty(funcName) && funcName.startsWith("web")){
                sendWebCallback(result)
            }else if (!TextUtils.isEmpty(funcName) && funcName.startsWith("download")){
                sendDownloadCallback(funcName,result)
            }else{
                var jsonObject : JSONObject ?
                try {
                   jsonObject = JSONObject(result)
                }catch (e:JSONException){
                    e.printStackTrace()
                    jsonObject = null
                }
                // Success is checked on the text form of "ret" because it may parse as either an
                // integer or a double, so both "0" and "0.0" count. Any other "ret", a missing
                // "ret", or a result that is not JSON is dropped without reaching Unreal.
                if (jsonObject != null && !TextUtils.isEmpty(funcName) && funcName.contains("notify_") && (jsonObject.opt("ret") != null) && ("0.0" == jsonObject.opt("ret").toString() || "0" == jsonObject.opt("ret").toString())){
                    val map = HashMap<String,String>()
                    // The event name is whatever follows "notify_". For example,
                    // "login_notify_logout" becomes event "logout". The contains() check above
                    // guarantees that parts[1] exists.
                    val parts = funcName.split("notify_")
                    map["event"] = parts[1]
                    map["param"] = jsonObject.opt("data")?.toString() ?: ""
                    Log.d(ComboForUnreal::class.java.simpleName, "send OnNotificationCallback callback to Unreal")
                    val jsonObj = map.toJsonObj()
                    UnrealSendMessage(UNREAL_OBJECT_NAME, UNREAL_FUNCTION_NAME_NOTIFY_EVENT, jsonObj.toString())
                }
            }

        }
    }

    override fun init(activity: Activity) {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, activity)
            return
        }
        Log.d(ComboForUnreal::class.java.simpleName, "init")
        mCurrentActivity = activity
        TorviNor.init()
    }

    override fun sendMessage(gameObject: String, funcName: String, message: String) {
        if (m__m?.isRedirect(1) == true) {
            m__m?.invocationDispatch(1, this, gameObject, funcName, message)
            return
        }
        // Notification messages are reported to the tracer before being forwarded. All other
        // messages pass straight through.
        if(funcName == "OnNotificationCallback") {
            SDKInternalTracer.reportNotify(message)
        }
        return UnrealSendMessage(gameObject,funcName,message)
    }

    override fun currentActivity() : Activity {
        if (m__m?.isRedirect(2) == true) {
            return (m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Activity)
        }
        return mCurrentActivity
    }

    /**
     * A failing put is logged and skipped, so the returned object may lack some keys rather than
     * throwing.
     */
    private fun Map<String, String>.toJsonObj(): JSONObject {
        if (m__m?.isRedirect(3) == true) {
            return (m__m?.invocationDispatch(3, this@ComboForUnreal, this) as JSONObject)
        }
        val jsonObject = JSONObject()
        for (key in this.keys) {
            try {
                jsonObject.put(key, this.get(key))
            } catch (e: JSONException) {
                Log.d("toJsonObj",e.message ?: "")
            }
        }
        return jsonObject
    }

    fun invokeReturn(funcName: String, params: String): String {
        if (m__m?.isRedirect(4) == true) {
            return (m__m?.invocationDispatch(4, this, funcName, params) as String)
        }
        Log.d(ComboForUnreal::class.java.simpleName, "invokeReturn: funcName:$funcName params:$params")
        // An empty funcName returns an error JSON with "ret" set to "-10" and does not reach
        // TorviNor.
        if (TextUtils.isEmpty(funcName)) {
            return hashMapOf<String, String>().run {
                put("ret", "-10")
                put("msg", "no such method $funcName")
                toJsonObj().toString()
            }
        }

        val invokeReturn = TorviNor.invokeReturn(funcName, params)

        return invokeReturn
    }

    /**
     * @param funcName function name
     * @param params param json
     * @param index 调用索引
     */
    fun invoke(funcName: String, params:String, index: Int) {
        if (m__m?.isRedirect(5) == true) {
            m__m?.invocationDispatch(5, this, funcName, params, index)
            return
        }
        Log.d(ComboForUnreal::class.java.simpleName, "invoke: funcName:$funcName params:$params index:$index")
        if (TextUtils.isEmpty(funcName)) {
            // 目标函数不存在，直接返回
            Log.d(ComboForUnreal::class.java.simpleName, "no such method $funcName")
            return
        }
        // The init handshake works two ways. If a cached result exists, it is sent at once.
        // Otherwise mIsInit is set so that the callback forwards the result directly when it
        // arrives. In both cases the SDK init call is still posted, and no index is registered for
        // it.
        if (FUNCTION_INIT_NAME == funcName) {
            if (!TextUtils.isEmpty(mInitCache)) {
                Log.d(ComboForUnreal::class.java.simpleName, "send init callback to Unreal")
                UnrealSendMessage(UNREAL_OBJECT_NAME, UNREAL_FUNCTION_NAME_INIT, mInitCache!!)
            } else {
                mIsInit = true
            }
            mMainHandler.post(InvokeInitRunnable(params,index))
            // 立即返回
            return
        }else if (FUNCTION_LOGIN_NAME == funcName) {
            // A cached login notification answers this call with the caller's index added, and the
            // SDK login is skipped. If the cache is not valid JSON, the exception is logged and
            // the call falls through to a normal invoke.
            if (!TextUtils.isEmpty(mLoginCache)) {
                try {
                    val jsonObject = JSONObject(mLoginCache!!)
                    jsonObject.put("index",index)
                    sendInvokeCallback(jsonObject.toString())
                    mLoginCache = null
                    return
                }catch (e:JSONException){
                    e.printStackTrace()
                }
            }
        }
        // 保存index
        if (index != -1) {
            val iterator = mCallbacks.iterator()
            while (iterator.hasNext()){
                val next = iterator.next()
                if (funcName == next.value){
                    iterator.remove()
                }
            }
            // 保存index
            mCallbacks[index] = funcName
        }
        // 主线程调用
        mMainHandler.post(InvokeRunnable(funcName, params, index))
    }

    private fun sendInvokeCallback(json:String){
        if (m__m?.isRedirect(6) == true) {
            m__m?.invocationDispatch(6, this, json)
            return
        }
        Log.d(ComboForUnreal::class.java.simpleName, "send OnGetInvokeResponse callback to Unreal")
        UnrealSendMessage(UNREAL_OBJECT_NAME, UNREAL_FUNCTION_NAME_INOKE, json)
    }

    private fun sendWebCallback(data: String){
        if (m__m?.isRedirect(7) == true) {
            m__m?.invocationDispatch(7, this, data)
            return
        }
        Log.d(ComboForUnreal::class.java.simpleName, "send OnOtherNotifyCallback callback to Unreal")
        val jsonObject = JSONObject()
        try {
            // The web result is wrapped under "values" as a string, with "module" set to "web",
            // before it is sent to Unreal.
            jsonObject.putOpt("module","web")
            jsonObject.putOpt("values",data)
        }catch (e: JSONException){
            e.printStackTrace()
        }
        UnrealSendMessage(UNREAL_OBJECT_NAME, UNREAL_FUNCTION_NAME_OTHER_NOTIFY, jsonObject.toString())
    }

    private fun sendDownloadCallback(funcName: String, result: String){
        if (m__m?.isRedirect(8) == true) {
            m__m?.invocationDispatch(8, this, funcName,result)
            return
        }
        try {
            val jsonObject = JSONObject(result)
            // Same success rule as for notifications: only a "ret" of "0" or "0.0" is forwarded to
            // Unreal.
            if ((jsonObject.opt("ret") != null) && ("0.0" == jsonObject.opt("ret").toString() || "0" == jsonObject.opt("ret").toString())){
                val dataObj = getDataObj(funcName,jsonObject)
                Log.d(ComboForUnreal::class.java.simpleName, "send OnDownloadNotificationCallback callback to Unreal :$dataObj")
                UnrealSendMessage(UNREAL_OBJECT_NAME, UNREAL_FUNCTION_NAME_DOWNLOAD, dataObj)
            }
        }catch (e:JSONException){
            e.printStackTrace()
        }
    }

    /**
     * For download results, "event" is the part of funcName after "notify_". "param" is the "data"
     * value, or an empty string when it is absent.
     */
    private fun getDataObj(funcName: String, jsonSource: JSONObject): String {
        if (m__m?.isRedirect(9) == true) {
            return (m__m?.invocationDispatch(9, this, funcName,jsonSource) as String)
        }
        val jsonObject = JSONObject()
        try {
            val parts = funcName.split("notify_")
            jsonObject.putOpt("event", parts[1])
            jsonObject.putOpt("param",if (jsonSource.opt("data") == null) "" else jsonSource.opt("data"))
        }catch (e:JSONException){
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    fun onStart() {
        if (m__m?.isRedirect(10) == true) {
            m__m?.invocationDispatch(10, this, *ArrayHelper.EMPTY)
            return
        }
        TorviNor.onStart()
        Log.d(ComboForUnreal::class.java.simpleName, "onStart callback")
    }

    fun onResume() {
        if (m__m?.isRedirect(11) == true) {
            m__m?.invocationDispatch(11, this, *ArrayHelper.EMPTY)
            return
        }
        TorviNor.onResume()
        Log.d(ComboForUnreal::class.java.simpleName, "onResume callback")
    }

    fun onRestart() {
        if (m__m?.isRedirect(12) == true) {
            m__m?.invocationDispatch(12, this, *ArrayHelper.EMPTY)
            return
        }
        TorviNor.onRestart()
        Log.d(ComboForUnreal::class.java.simpleName, "onRestart callback")
    }

    fun onPause() {
        if (m__m?.isRedirect(13) == true) {
            m__m?.invocationDispatch(13, this, *ArrayHelper.EMPTY)
            return
        }
        TorviNor.onPause()
        Log.d(ComboForUnreal::class.java.simpleName, "onPause callback")
    }

    fun onStop() {
        if (m__m?.isRedirect(14) == true) {
            m__m?.invocationDispatch(14, this, *ArrayHelper.EMPTY)
            return
        }
        TorviNor.onStop()
        Log.d(ComboForUnreal::class.java.simpleName, "onStop callback")
    }

    fun onDestroy() {
        if (m__m?.isRedirect(15) == true) {
            m__m?.invocationDispatch(15, this, *ArrayHelper.EMPTY)
            return
        }
        TorviNor.onDestroy()
        Log.d(ComboForUnreal::class.java.simpleName, "onDestroy callback")
    }

    fun onNewIntent(intent: Intent?) {
        if (m__m?.isRedirect(16) == true) {
            m__m?.invocationDispatch(16, this, intent)
            return
        }
        TorviNor.onNewIntent(intent)
        Log.d(ComboForUnreal::class.java.simpleName, "onNewIntent callback")
    }

    fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        if (m__m?.isRedirect(17) == true) {
            m__m?.invocationDispatch(17, this, requestCode,permissions,grantResults)
            return
        }
        TorviNor.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(ComboForUnreal::class.java.simpleName, "onRequestPermissionsResult callback")
    }

    fun onAttachedToWindow() {
        if (m__m?.isRedirect(18) == true) {
            m__m?.invocationDispatch(18, this, *ArrayHelper.EMPTY)
            return
        }
        TorviNor.onAttachedToWindow()
        Log.d(ComboForUnreal::class.java.simpleName, "onAttachedToWindow callback")
    }

    fun onDetachedFromWindow() {
        if (m__m?.isRedirect(19) == true) {
            m__m?.invocationDispatch(19, this, *ArrayHelper.EMPTY)
            return
        }
        TorviNor.onDetachedFromWindow()
        Log.d(ComboForUnreal::class.java.simpleName, "onDetachedFromWindow callback")
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (m__m?.isRedirect(20) == true) {
            m__m?.invocationDispatch(20, this, requestCode,resultCode,data)
            return
        }
        TorviNor.onActivityResult(requestCode, resultCode, data)
        Log.d(ComboForUnreal::class.java.simpleName, "onActivityResult callback")
    }

    fun onSaveInstanceState(outState: Bundle) {
        if (m__m?.isRedirect(21) == true) {
            m__m?.invocationDispatch(21, this, outState)
            return
        }
        TorviNor.onSaveInstanceState(outState)
        Log.d(ComboForUnreal::class.java.simpleName, "onSaveInstanceState callback")
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        if (m__m?.isRedirect(22) == true) {
            m__m?.invocationDispatch(22, this, newConfig)
            return
        }
        TorviNor.onConfigurationChanged(newConfig)
        Log.d(ComboForUnreal::class.java.simpleName, "Configuration callback")
    }

    fun onBackPressed() {
        if (m__m?.isRedirect(23) == true) {
            m__m?.invocationDispatch(23, this, *ArrayHelper.EMPTY)
            return
        }
        TorviNor.onBackPressed()
        Log.d(ComboForUnreal::class.java.simpleName, "onBackPressed callback")
    }

    /**
     * Native bridge into the Unreal side. Every callback to the game goes through this with
     * UNREAL_OBJECT_NAME and one of the function names below.
     */
    private external fun UnrealSendMessage(
        strObjName: String, strFuncName: String, strParam: String
    )

    /**
     * Created once per bridge on the main looper. All SDK invokes are posted here.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * The index goes to TorviNor with the call, and the answer comes back through sendMessage.
     */
    inner class InvokeRunnable(val funcName: String,val params:String,val index:Int): Runnable {
        override fun run() {
            // 调用ComboSDK提供的invoke方法
            TorviNor.invoke(funcName, params, index)
        }
    }

    inner class InvokeInitRunnable(val params: String, val index: Int) : Runnable{
        override fun run() {
            TorviNor.invoke(FUNCTION_INIT_NAME, params, index)
        }

    }

    companion object{
        @JvmField
        var m__m: RuntimeDirector ?= null

        private val UNREAL_OBJECT_NAME = "MiHoYoSDK"

        private val UNREAL_FUNCTION_NAME_INIT = "OnInitResponse"

        private val UNREAL_FUNCTION_NAME_INOKE = "OnGetInvokeResponse"

        private val UNREAL_FUNCTION_NAME_DOWNLOAD = "OnDownloadNotificationCallback"

        private val UNREAL_FUNCTION_NAME_OTHER_NOTIFY = "OnOtherNotifyCallback"

        private val UNREAL_FUNCTION_NAME_NOTIFY_EVENT = "OnNotificationCallback"

        private val FUNCTION_NOTIFY_LOGIN_EVENT = "login_notify_login"

        private val FUNCTION_INIT_NAME = "login_init"

        private val FUNCTION_LOGIN_NAME = "login_login"
    }

}
