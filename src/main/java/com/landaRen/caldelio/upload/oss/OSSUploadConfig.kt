package com.landaren.caldelio.upload.oss

import android.content.Context
import com.landaren.caldelio.upload.AbstractUploadConfig

/**
 * Holds the bucket, endpoint and STS server used by OSSUploader.
 */
internal class OSSUploadConfig(
    val context: Context?,
    val bucket: String,
    val endpoint: String,
    val stsServer: String
) : AbstractUploadConfig<OSSUploader>() {

    /**
     * Fields the caller never sets are passed on as empty strings and a null context; build does
     * no validation.
     */
    class Builder : AbstractUploadConfig.Builder<OSSUploadConfig> {
        private var mContext: Context? = null
        private var mBucket = ""
        private var mEndpoint = ""
        private var mStsServer = ""


        fun setContext(context: Context?): Builder {
            this.mContext = context
            return this
        }

        fun setBucket(bucket: String): Builder {
            this.mBucket = bucket
            return this
        }

        fun setEndpoint(endpoint: String): Builder {
            this.mEndpoint = endpoint
            return this
        }

        fun setStsServer(stsServer: String): Builder {
            this.mStsServer = stsServer
            return this
        }


        override fun build(): OSSUploadConfig =
            OSSUploadConfig(mContext, mBucket, mEndpoint, mStsServer)
    }
}
