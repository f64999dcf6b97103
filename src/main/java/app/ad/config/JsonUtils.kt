package app.ad.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Gson reading and writing of the stored ad configs (a JSON list of entries, or one entry). */
object JsonUtils {
    private val gson = Gson()

    fun <T> parseList(json: String, clazz: Class<T>): List<T> =
        gson.fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type) ?: emptyList()

    fun <T> jsonToList(json: String, clazz: Class<T>): List<T> = parseList(json, clazz)

    fun <T> fromJsonList(json: String, clazz: Class<T>): List<T> = parseList(json, clazz)

    fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun toJson(obj: Any?): String = gson.toJson(obj)
}
