/*
 * Holds replaceable JSON conversion functions shared across the whole process: callers install a
 * serializer and deserializer, then toJson and fromJson route through whichever pair is current.
 * Until replaced, serialization falls back to toString and deserialization yields null.
 */
package app.coroutine

object JsonCodec {
    private var serializer: (Any?) -> String = { it.toString() }
    private var deserializer: (String?, Class<*>) -> Any? = { _, _ -> null }

    fun setSerializer(newSerializer: (Any?) -> String) {
        serializer = newSerializer
    }

    fun setDeserializer(newDeserializer: (String?, Class<*>) -> Any?) {
        deserializer = newDeserializer
    }

    /**
     * A serializer that throws is swallowed, and the value's toString is returned instead.
     */
    fun toJson(any: Any?): String = runCatching { serializer(any) }.getOrElse { any.toString() }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> fromJsonAs(json: String?, clazz: Class<T>): T? {
        val result = deserializer(json, clazz)
        return result as? T
    }

    inline fun <reified T : Any> fromJson(json: String?): T? {
        return fromJsonAs(json, T::class.java)
    }

    fun getSerializer(): (Any?) -> String = serializer

    fun getDeserializer(): (String?, Class<*>) -> Any? = deserializer
}
