// Stand-in for the store's REST server, written for this app's tests and runs: JSON and HTTP helpers.
package com.pelnetia.stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.ISO_8859_1
import java.nio.charset.StandardCharsets.UTF_8

internal val gson = GsonBuilder().serializeNulls().setPrettyPrinting().create()

/** Builds a JSON object; values are JSON elements, or anything Gson can turn into one. */
internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { for ((k, v) in pairs) add(k, tree(v)) }

internal fun tree(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is Collection<*> -> JsonArray().also { a -> v.forEach { a.add(tree(it)) } }
    else -> gson.toJsonTree(v)
}

internal fun JsonObject.str(k: String): String? = get(k)?.takeIf { it.isJsonPrimitive }?.asString
internal fun JsonObject.num(k: String): Double? = str(k)?.trim()?.toDoubleOrNull()
internal fun JsonObject.int(k: String): Int? = num(k)?.toInt()
internal fun JsonObject.obj(k: String): JsonObject = get(k)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
internal fun JsonObject.arr(k: String): JsonArray = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
internal fun JsonObject.objs(k: String): List<JsonObject> = arr(k).filter { it.isJsonObject }.map { it.asJsonObject }
internal fun JsonObject.without(vararg keys: String): JsonObject = deepCopy().apply { keys.forEach { remove(it) } }
internal fun List<JsonElement>.toJsonArray() = tree(this) as JsonArray

/** An answer with an error body, {"message": CODE, "statusCode": n}, as the app's APIError reads it. */
internal class Fail(val status: Int, val code: String) : Exception(code)

internal fun fail(status: Int, code: String): Nothing = throw Fail(status, code)

internal class Res(val status: Int, val type: String, val bytes: ByteArray) {
    companion object {
        fun json(status: Int, body: JsonElement) = Res(status, "application/json; charset=utf-8", gson.toJson(body).toByteArray(UTF_8))
        fun error(status: Int, code: String) = json(status, obj("message" to code, "statusCode" to status))
    }
}

/** One request: the path's {parameters}, the decoded query, the body, and the signed-in user if the route needs one. */
internal class Req(val ex: HttpExchange, val params: List<String>, val body: ByteArray) {
    val query: Map<String, String> = decodePairs(ex.requestURI.rawQuery)
    var user: User? = null

    fun q(k: String): String? = query[k]
    fun int(k: String, default: Int): Int = q(k)?.let { it.trim().toIntOrNull() ?: fail(400, "INVALID_PARAMETER_$k") } ?: default
    fun form(): Map<String, String> = decodePairs(String(body, UTF_8))
    fun json(): JsonObject = try {
        JsonParser.parseString(String(body, UTF_8)).asJsonObject
    } catch (e: Exception) {
        fail(400, "INVALID_JSON_BODY")
    }

    /** The bytes, name and declared type of the multipart part called [name], or null. */
    fun part(name: String): Triple<ByteArray, String, String?>? {
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val boundary = Regex("boundary=\"?([^\";]+)").find(type)?.groupValues?.get(1) ?: return null
        val text = String(body, ISO_8859_1)
        for (chunk in text.split("--$boundary")) {
            val end = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
            val headers = chunk.substring(0, end)
            if (!Regex("name=\"$name\"").containsMatchIn(headers)) continue
            val file = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1).orEmpty()
            val partType = Regex("(?i)content-type:\\s*(\\S+)").find(headers)?.groupValues?.get(1)
            return Triple(chunk.substring(end + 4).removeSuffix("\r\n").toByteArray(ISO_8859_1), file, partType)
        }
        return null
    }

    private fun decodePairs(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }
        .map { it.split('=', limit = 2) }
        .associate { URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
}
