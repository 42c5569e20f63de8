package com.landaren.platform.utilities

import com.google.gson.reflect.TypeToken

/**
 * The type JsonHelper.toMaps reads a JSON object as: string keys to values.
 */
internal class GsonTypeToken : TypeToken<Map<String, Any>>()
