package com.torvinor.support.basewebview.track

import android.webkit.WebView
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.LaunchTrace
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.tracer.ComboTracker
import org.json.JSONObject

object WebViewTracker {

    @JvmField
    var enableTrack = false

    /**
     * webview page id
     */
    private var webViewID = 1

    @JvmField
    val launchId = LaunchTrace.getLaunchTraceId()

    fun init() {
        LogUtils.v("init")
        // only devices whose id char sum is divisible by the configured divisor are tracked
        val divisor = ConfigCenter.prodConfig().config["webview_track_divisor"]?.toString()
        // Tracking stays off when the divisor is missing or empty; init only ever turns it on,
        // never off.
        if (divisor?.isEmpty() != false) {
            return
        }
        // Only ASCII letters, digits and spaces count toward the sum, so the same device always
        // lands in the same bucket.
        val id = SDKInfo.deviceId().replace("[^A-Za-z0-9 ]".toRegex(), "")
        if (id.isEmpty()) {
            return
        }
        val d = try {
            // Parsed through Double so values like "10.0" are accepted; the fraction is truncated,
            // e.g. "2.9" becomes 2.
            divisor.toDouble().toInt()
        } catch (e: NumberFormatException) {
            return
        }
        // Guards the modulo below; a divisor of 0 would throw ArithmeticException.
        if (d == 0) {
            return
        }
        try {
            var idChar = 0
            for (i in id.indices) {
                idChar += id[i].toInt()
            }
            // Example: id "ab" sums 97+98=195; with divisor 5 the remainder is 0 and tracking is
            // on. Divisor 1 tracks every device; a negative divisor works like its absolute value.
            if (idChar % d == 0) {
                enableTrack = true
            }
        } catch (e: Exception) {
            return
        }
    }

    fun enableTrack(): Boolean = enableTrack

    @JvmStatic
    @Synchronized
    fun generateWebViewId() = "wlaunch-$launchId-${webViewID++}"

    const val WEB_VIEW_TYPE_NOTICE = 1
    const val WEB_VIEW_TYPE_GAME_ACTIVITY = 2
    const val WEB_VIEW_TYPE_USER_CENTER = 3
    const val WEB_VIEW_TYPE_USER_AGGREMENT = 4

    /**
     * param key  used memory,default data is MB
     */
    const val USED_MEMORY = "usedMemory"

    /**
     * param key  avg fps
     */
    const val AVERAGE_FPS = "avgFps"

    /**
     * param key  low fps key table
     */
    const val LOW_FPS_ARRAY = "fpsMinThreshold"

    /**
     * param key  exception Cause
     */
    const val EXCEPTION_CAUSE = "exceptionCause"

    /**
     * param key  webview 链接
     */
    const val WEB_VIEW_URL = "webViewUrl"

    /**
     * param key  fps数据采集类型
     */
    const val FPS_SAMPLE_TYPE = "fpsSampleType"

    const val JS_KEY_FPS = "fps"
    const val JS_KEY_A_FPS = "aFps"
    const val JS_KEY_A_FPS_10 = "fp10s"
    const val JS_KEY_L_FPS_15 = "lFps15"
    const val JS_KEY_L_FPS_30 = "lFps30"
    const val JS_KEY_L_FPS_45 = "lFps45"

    const val SAMPLE_TYPE_NATIVE = "native"
    const val SAMPLE_TYPE_JS = "js"

    const val JS_KEY_A_PERFORMANCE = "performanceTiming"

    @JvmStatic
    fun beforeWebViewClick(webViewLaunchId: String, webViewType: Int) {
        LogUtils.v("beforeWebViewClick:$webViewLaunchId,$webViewType,$enableTrack")
        if (!enableTrack) {
            return
        }
        val param = generateCommonParam("wp-00", webViewLaunchId, webViewType)
        ComboTracker.logPerformanceEvent(param)
    }

    @JvmStatic
    fun webViewCreated(webViewLaunchId: String, webViewType: Int) {
        LogUtils.v("webViewCreated:$webViewLaunchId,$webViewType,$enableTrack")
        if (!enableTrack) {
            return
        }
        val param = generateCommonParam("wp-01", webViewLaunchId, webViewType)
        ComboTracker.logPerformanceEvent(param)
    }

    @JvmStatic
    fun performance(webView: WebView?, webViewLaunchId: String, webViewType: Int) {
        LogUtils.v("performance:$webViewLaunchId,$webViewType,$enableTrack")
        if (!enableTrack) {
            return
        }
        // 注入采集js
        webView?.evaluateJavascript(checkAnalysisJavaScript, null)
        val param = generateCommonParam("wp-02", webViewLaunchId, webViewType)
        generateFpsParamAndUpload(
            webView,
            commonParam = param
        )
    }

    fun fpsStatisticsNative(webView: WebView?, average: Long, lowFpsArrayString: String, webViewLaunchId: String, webViewType: Int) {
        LogUtils.v("fpsStatisticsNative:$average,$lowFpsArrayString,$webViewLaunchId,$webViewType,$enableTrack")
        if (!enableTrack) {
            return
        }
        generateFpsParamAndUpload(
            webView,
            nativeData = true,
            average = average,
            lowFpsArrayString = lowFpsArrayString,
            commonParam = generateCommonParam("wp-03", webViewLaunchId, webViewType)
        )
        // Native samples are sent first, then a js sample for the same page under the same event
        // id, so one call can log two events.
        fpsStatisticsJS(webView, webViewLaunchId, webViewType)
    }

    @JvmStatic
    fun fpsStatisticsJS(webView: WebView?, webViewLaunchId: String, webViewType: Int) {
        LogUtils.v("fpsStatisticsJS:$webViewLaunchId,$webViewType,$enableTrack")
        if (!enableTrack) {
            return
        }
        val param = generateCommonParam("wp-03", webViewLaunchId, webViewType)
        generateFpsParamAndUpload(
            webView,
            commonParam = param
        )
    }

    @JvmStatic
    fun webLoadError(errorMsg: String, webViewLaunchId: String, webViewType: Int) {
        LogUtils.v("webLoadError:$errorMsg,$webViewLaunchId,$webViewType,$enableTrack")
        if (!enableTrack) {
            return
        }
        val param = generateCommonParam("wp-10", webViewLaunchId, webViewType)
        param.put(EXCEPTION_CAUSE, errorMsg)
        ComboTracker.logPerformanceEvent(param)
    }

    private fun generateCommonParam(eventId: String, webViewLaunchId: String, webViewType: Int): JSONObject {
        return JSONObject().apply {
            // Seconds since the epoch, as a string.
            put("logTime", (System.currentTimeMillis() / 1000).toString())
            put("performanceType", "webview")
            put("appLaunchId", launchId)
            put("webViewLaunchId", webViewLaunchId)
            put("webViewType", webViewType)
            put("eventId", eventId)
            // Heap in use by the JVM in MB: the reserved heap minus its free part.
            val memory = Runtime.getRuntime().let { it.totalMemory() - it.freeMemory() } / (1024 * 1024)
            put(USED_MEMORY, memory.toString())
        }
    }

    private val checkAnalysisJavaScript = """javascript:(function (self) {
  function getBrowserVersion() {
    const ua = navigator.userAgent;
    let tem;
    let M = ua.match(/(opera|chrome|safari|firefox|msie|trident(?=\/))\/?\s*(\d+)/i) || [];
    if (/trident/i.test(M[1])) {
      tem = /\brv[ :]+(\d+)/g.exec(ua) || [];
      return `IE ${'$'}{tem[1] || ''}`;
    }
    if (M[1] === 'Chrome') {
      tem = ua.match(/\b(OPR|Edge)\/(\d+)/);
      if (tem != null) {
        return tem.slice(1)
          .join(' ')
          .replace('OPR', 'Opera');
      }
    }
    M = M[2] ? [M[1], M[2]] : [navigator.appName, navigator.appVersion, '-?'];
    if ((tem = ua.match(/version\/(\d+)/i)) != null) M.splice(1, 1, tem[1]);
    return M.join(' ');
  }

  let startTime = 0;
  const fpsTimes = [];
  const fp10sTimes = [];

  function fpsLoop(rafId) {
    window.cancelAnimationFrame(rafId);
    var id = window.requestAnimationFrame(() => {
      const now = performance.now();
      if (!startTime) startTime = now;
      const dTime = +((now - startTime) / 1000).toFixed(8);
      if (dTime <= 0) {
        fpsLoop(id);
        return;
      }
      const fpsRatio = dTime < 1 ? dTime : 1;
      const fp10sRatio = dTime < 10 ? dTime / 10 : 1;

      if (fpsTimes.length > 0 && fpsTimes[0] <= now - 1000) {
        fpsTimes.shift();
      }
      if (fp10sTimes.length > 0 && fp10sTimes[0] <= now - 1000 * 10) {
        fp10sTimes.shift();
      }
      fpsTimes.push(now);
      fp10sTimes.push(now);

      try {
        const fps = +(fpsTimes.length / fpsRatio).toFixed(1);

        self.mhySdkAnalysis.fps = fps;
        self.mhySdkAnalysis.fp10s = +(fp10sTimes.length / (fp10sRatio * 10)).toFixed(1);

        if (fpsTimes.length > 1) {
          const frameTime = +((now - fpsTimes[0]) / 1000).toFixed(8);
          if (!self.mhySdkAnalysis.aFps) self.mhySdkAnalysis.aFps = fps;
          self.mhySdkAnalysis.aFps = +((self.mhySdkAnalysis.aFps * dTime + fps * frameTime) / (dTime + frameTime)).toFixed(1);
        }

        if (self.mhySdkAnalysis.fps < 15) self.mhySdkAnalysis.lFps15++;
        if (self.mhySdkAnalysis.fps < 30) self.mhySdkAnalysis.lFps30++;
        if (self.mhySdkAnalysis.fps < 45) self.mhySdkAnalysis.lFps45++;
      } catch (e) {
      }

      fpsLoop(id);
    });
  }

  if (!self.mhySdkAnalysis) {
    self.mhySdkAnalysis = {
      browserVersion: getBrowserVersion(),
      get performanceTiming() {
        return self.performance.timing;
      },
      aFps: 0,
      lFps15: 0,
      lFps30: 0,
      lFps45: 0,
      fp10s: 0,
      fps: 0
    };
  }

  fpsLoop();
}(window));
"""

    private fun generateFpsParamAndUpload(webView: WebView?, nativeData: Boolean = false, average: Long = 0, lowFpsArrayString: String = "", commonParam: JSONObject) {
        // Without a WebView no js data can be read, so nothing is logged at all, not even the
        // common fields.
        if (webView == null) {
            LogUtils.d("generateFpsParamAndUpload webview,null")
            return
        }
        // The callback runs later on the main thread; commonParam is filled and logged there, not
        // before this method returns.
        webView.evaluateJavascript("javascript:JSON.stringify(window.mhySdkAnalysis)") {
            try {
                // evaluateJavascript hands back the stringified JSON as a quoted JS string
                // literal, so backslash escapes are stripped and the leading quote dropped; the
                // trailing quote is left for JSONObject to ignore. Any backslash inside a real
                // value is lost too.
                val result = it.replace("\\", "").substring(1)
                LogUtils.v("Javascript call back:$result")
                val jsParam = JSONObject(result)
                // drop the raw fps fields from the js data
                jsParam.remove(JS_KEY_FPS)
                jsParam.remove(JS_KEY_A_FPS)
                val p10s = jsParam.remove(JS_KEY_A_FPS_10)
                val lFps15 = jsParam.remove(JS_KEY_L_FPS_15)
                val lFps30 = jsParam.remove(JS_KEY_L_FPS_30)
                val lFps45 = jsParam.remove(JS_KEY_L_FPS_45)
                if (nativeData) {
                    jsParam.put(AVERAGE_FPS, average.toString())
                    jsParam.put(LOW_FPS_ARRAY, lowFpsArrayString)
                    jsParam.put(FPS_SAMPLE_TYPE, SAMPLE_TYPE_NATIVE)
                } else {
                    // The 10-second rolling fps is reported as the average here, not aFps; p10s
                    // may be null if the script never ran, which makes put remove the key.
                    jsParam.put(AVERAGE_FPS, p10s)
                    // Low-fps counters are joined as "15:30:45" buckets, e.g. "3:10:42" means 3
                    // frames under 15 fps, 10 under 30, 42 under 45.
                    jsParam.put(LOW_FPS_ARRAY, "$lFps15:$lFps30:$lFps45")
                    jsParam.put(FPS_SAMPLE_TYPE, SAMPLE_TYPE_JS)
                }
                // flatten performanceTiming into the top level
                val jsonObject = jsParam.getJSONObject(JS_KEY_A_PERFORMANCE)
                val iterator = jsonObject.keys()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    jsParam.put(next, jsonObject.get(next))
                }
                jsParam.remove(JS_KEY_A_PERFORMANCE)

                // Read inside the callback, so it is the page loaded when the script answered.
                jsParam.put(WEB_VIEW_URL, webView.url)
                val keys = jsParam.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Copied last so js keys overwrite common keys of the same name, e.g. a page
                    // field named eventId would replace "wp-02".
                    commonParam.put(key, jsParam[key])
                }
                ComboTracker.logPerformanceEvent(commonParam)
            } catch (e: Exception) {
                LogUtils.d("generateFpsParamAndUpload exception,msg is $e")
            }
        }
    }
}
