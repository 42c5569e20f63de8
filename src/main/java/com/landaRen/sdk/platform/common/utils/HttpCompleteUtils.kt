package com.landaRen.sdk.platform.common.utils

import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.Tools
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class HttpCompleteUtils {
    companion object {

        fun completeSign(
            params: Map<out String?, out Any?>
        ): RequestBody {
            return complete(params, true)
        }

        fun completeNotSign(
            params: Map<out String?, out Any?>
        ): RequestBody {
            return complete(params, false)
        }

        fun completeSign(
            params: Map<out String?, out Any?>,
            ext: Map<out String?, out Any?>
        ): RequestBody {
            return complete(params, ext, true)
        }

        fun complete(
            params: Map<out String?, out Any?>,
            ext: Map<out String?, out Any?>?,
            needSign: Boolean
        ): RequestBody {
            // game_key is added before signing so the signature covers it; the caller's map is
            // copied, not mutated (callers hand maps of any key and value types).
            val params = LinkedHashMap<String?, Any?>(params)
            params["game_key"] = MDKConfig.getInstance().gameConfig.gameKey
            if (needSign) {
                // ext entries are merged after signing, so they travel in the body but are left
                // out of the signature, and may overwrite signed keys.
                params["sign"] = Tools.sign(params, MDKConfig.getInstance().gameConfig.appKey)
            }
            if (ext != null) {
                for ((key, value) in ext) {
                    params[key] = value
                }
            }
            // The whole map, sign included, is serialized as the JSON body.
            return GsonUtils.toString(params)
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        }

        fun complete(
            params: Map<out String?, out Any?>,
            needSign: Boolean
        ): RequestBody {
            return complete(params, null, needSign)
        }
    }
}
