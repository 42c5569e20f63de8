package com.landaRen.support.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** The type GsonUtils.toMaps reads a JSON object as: string keys to values. */
class GsonTypeToken extends TypeToken<Map<String, Object>> {
}
