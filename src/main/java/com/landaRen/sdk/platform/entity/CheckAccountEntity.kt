package com.landaRen.sdk.platform.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CheckAccountEntity {
    val exist = false
   /**
    * The serialized name keeps its spelling to match the JSON field name exactly.
    */
   @SerializedName("mmt_requred")
   @Expose val mmtRequred = false
}
