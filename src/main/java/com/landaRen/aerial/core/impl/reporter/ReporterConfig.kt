package com.landaren.aerial.core.impl.reporter

import com.google.gson.annotations.SerializedName
import com.landaren.aerial.core.utils.GsonUtil

class ReporterConfig private constructor(
  private val entity: TelemetryConfigEntity
) {

  fun toTelemetryConfigString(): String {
    // Keys come from the @SerializedName annotations, so renaming a Kotlin property leaves the
    // JSON unchanged, while editing an annotation changes the wire format.
    return GsonUtil.toJsonString(entity)
  }

  /**
   * Each setter returns the same Builder via apply, so calls chain and mutate one instance. The
   * defaults give 604800 expiration seconds, which is 7 days, and 10240 as the custom data limit,
   * which is 10 KiB if it counts bytes.
   */
  data class Builder(
    private var area: String = "cn",
    private var memoryCacheSize: Int = 30,
    private var diskCacheSize: Int = 2000,
    private var intervalSeconds: Int = 6,
    private var aggregationSize: Int = 10,
    private var expirationSeconds: Int = 604800,
    private var maxCustomDataSize: Int = 10240,
    private var dataDiscardPolicy: Int = 0,
    private var dataDiscardPercentage: Int = 10,
    private var launchTraceId: String = "",
  ) {

    fun area(area: String) = apply {
      this.area = area
    }

    fun memoryCacheSize(size: Int) = apply {
      this.memoryCacheSize = size
    }

    fun diskCacheSize(size: Int) = apply {
      this.diskCacheSize = size
    }

    fun intervalSeconds(intervalSeconds: Int) = apply {
      this.intervalSeconds = intervalSeconds
    }

    fun aggregationSize(size: Int) = apply {
      this.aggregationSize = size
    }

    fun expirationSeconds(expirationSeconds: Int) = apply {
      this.expirationSeconds = expirationSeconds
    }

    fun maxCustomDataSize(size: Int) = apply {
      this.maxCustomDataSize = size
    }

    fun dataDiscardPolicy(policy: Int) = apply {
      this.dataDiscardPolicy = policy
    }

    fun dataDiscardPercentage(percentage: Int) = apply {
      this.dataDiscardPercentage = percentage
    }

    fun launchTraceId(id: String) = apply {
      this.launchTraceId = id
    }

    fun build(): ReporterConfig {
      val entity = TelemetryConfigEntity(
        area = area,
        memoryCacheSize = memoryCacheSize,
        diskCacheSize = diskCacheSize,
        intervalSeconds = intervalSeconds,
        aggregationSize = aggregationSize,
        expirationSeconds = expirationSeconds,
        maxCustomDataSize = maxCustomDataSize,
        dataDiscardPolicy = dataDiscardPolicy,
        dataDiscardPercentage = dataDiscardPercentage,
        launchTraceId = launchTraceId
      )
      // The constructor is private, so build() is the only way to get a ReporterConfig; no value
      // is range-checked here, so out-of-range numbers reach the JSON as given.
      return ReporterConfig(entity)
    }

    // Returns a fresh builder seeded with the values of the given config
    fun buildUpon(config: ReporterConfig): Builder {
      val entity = config.entity
      // Every field is copied through its setter, so a field added to TelemetryConfigEntity must
      // also be added here or it silently falls back to the Builder default.
      return Builder()
        .area(entity.area)
        .memoryCacheSize(entity.memoryCacheSize)
        .diskCacheSize(entity.diskCacheSize)
        .intervalSeconds(entity.intervalSeconds)
        .aggregationSize(entity.aggregationSize)
        .expirationSeconds(entity.expirationSeconds)
        .maxCustomDataSize(entity.maxCustomDataSize)
        .dataDiscardPolicy(entity.dataDiscardPolicy)
        .dataDiscardPercentage(entity.dataDiscardPercentage)
        .launchTraceId(entity.launchTraceId)
    }
  }

  /**
   * Any change to these fields must also be made in build() and buildUpon().
   */
  data class TelemetryConfigEntity(
    @SerializedName("area") val area: String,
    @SerializedName("report_memory_cache_size") val memoryCacheSize: Int,
    @SerializedName("report_disk_cache_size") val diskCacheSize: Int,
    @SerializedName("report_interval_seconds") val intervalSeconds: Int,
    @SerializedName("report_aggregation_size") val aggregationSize: Int,
    @SerializedName("report_expiration_seconds") val expirationSeconds: Int,
    @SerializedName("report_max_custom_data_size") val maxCustomDataSize: Int,
    @SerializedName("report_data_discard_policy") val dataDiscardPolicy: Int,
    @SerializedName("report_data_discard_percentage") val dataDiscardPercentage: Int,
    @SerializedName("launch_trace_id") val launchTraceId: String,
  )
}
