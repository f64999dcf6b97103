package com.zaltavia.frame.common.extensions

import android.content.SharedPreferences

/** Reads [key] from [prefs] as the type [clazz] names, or [default] when it is absent. */
@Suppress("UNCHECKED_CAST")
fun <T> spGet(key: String, default: T, clazz: Class<out T>, prefs: SharedPreferences): T = when (clazz) {
    java.lang.Integer::class.java, Int::class.java -> prefs.getInt(key, default as Int)
    java.lang.Long::class.java, Long::class.java -> prefs.getLong(key, default as Long)
    java.lang.Boolean::class.java, Boolean::class.java -> prefs.getBoolean(key, default as Boolean)
    java.lang.Float::class.java, Float::class.java -> prefs.getFloat(key, default as Float)
    else -> prefs.getString(key, default as String?)
} as T

/** Writes [value] under [key] by its type and applies the edit. */
fun <T> spPut(key: String, value: T, prefs: SharedPreferences): Any? = prefs.edit().apply {
    when (value) {
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Boolean -> putBoolean(key, value)
        is Float -> putFloat(key, value)
        else -> putString(key, value?.toString())
    }
}.apply()
