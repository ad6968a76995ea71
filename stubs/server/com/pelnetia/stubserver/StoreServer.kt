// Stand-in for the store's REST server, written for this app's tests and runs: server, routes and state.
package com.pelnetia.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.nio.charset.StandardCharsets.ISO_8859_1
import java.nio.charset.StandardCharsets.UTF_8
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal class User(val id: Int) {
    var email = ""
    var phone = ""
    var phoneVerified = false
    var social: String? = null
    var address = ""
    var city = ""
    var country = ""
    var zip = ""
    val push = LinkedHashMap<String, String>()

    fun json() = obj(
        "id" to id, "email" to email, "first_name" to "", "last_name" to "", "phone" to phone,
        "phone_verified" to if (phoneVerified) 1 else 0, "store_id" to StoreServer.STORE_ID.toString(),
        "address" to address, "city" to city, "country" to country, "zip" to zip
    )
}

/**
 * The store's REST API in memory, for the paths of base/network/ApiEndPoints.kt. The data comes from
 * the file [seedPath] (relative to the working directory, the project root in tests), with {url} made the
 * server's own URL at [start]; users, OTPs, tokens, orders and uploads live only as long as the server.
 */
class StoreServer(seedPath: String = "stubs/server/seed.json") {
    private val seedText = File(seedPath).readText(UTF_8)

    /** The user app version code that api/versions reports (the seed's at first); above 101 the app asks for an update. */
    var userAppVersionCode = JsonParser.parseString(seedText).asJsonObject.obj("version").str("user_app_version_code") ?: "101"
    /** How long a mobile number or email must wait before another OTP (TOO_EARLY_REQUEST_FOR_OTC). */
    var otpWaitSeconds = 60L
    /** The most products a page holds, whatever per_page asks. */
    var maxPerPage = 100
    /** A status and body to answer the next request for a path with (e.g. "api/versions"), once, in place of its route's. */
    val nextAnswers = ConcurrentHashMap<String, Pair<Int, String>>()

    private val lock = Any()
    private var http: HttpServer? = null
    private lateinit var seed: JsonObject
    private val random = SecureRandom()
    private val users = mutableListOf<User>()
    private val tokens = HashMap<String, Int>()
    private class Otp(val code: String, val to: String, val at: Long)
    private val otps = HashMap<String, Otp>()
    private val lastOtps = HashMap<String, String>()
    private val orders = mutableListOf<JsonObject>()
    private class Upload(val type: String, val bytes: ByteArray)
    private val uploads = LinkedHashMap<String, Upload>()
    private val images = HashMap<String, ByteArray>()

    val url: String get() = "http://127.0.0.1:${(http ?: error("StoreServer is not started")).address.port}"

    fun start(port: Int = 0): StoreServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { handle(it) }
        http = server
        seed = prepare(JsonParser.parseString(seedText.replace("{url}", url)).asJsonObject)
        server.start()
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** The OTP last issued for a mobile number or email (login or phone verification), or null. */
    fun lastOtp(to: String): String? = synchronized(lock) { lastOtps[to.trim().lowercase()] }

    /** A signed-in user, found or created by [phone] (then verified), or a new user with an email and no phone; returns the access token. */
    fun signIn(phone: String?): String = synchronized(lock) {
        require(phone == null || validPhone(phone)) { "not a 10-digit mobile number: $phone" }
        val user = if (phone == null) newUser().apply { email = "user$id@freshmart.test" }
        else (users.find { it.phone == phone } ?: newUser().apply { this.phone = phone }).apply { phoneVerified = true }
        issueToken(user).str("access_token")!!
    }

    /** The stored user behind an access token, with its push tokens, or null. */
    fun user(accessToken: String): JsonObject? = synchronized(lock) {
        userOf(accessToken)?.let { u -> u.json().apply { add("push_tokens", gson.toJsonTree(u.push)) } }
    }

    /** Copies of every order placed, oldest first, as api/orders/{id} shows them plus user_id. */
    fun orders(): List<JsonObject> = synchronized(lock) { orders.map { it.deepCopy() } }

    /** Moves an order on as the store would (e.g. PROCESSING, DELIVER, or NEW once paid) and records it in status_history. */
    fun setOrderStatus(orderId: Int, status: String) = synchronized(lock) {
        val order = orders.find { it.int("id") == orderId } ?: error("no order $orderId")
        changeStatus(order, status, "Status changed by the store")
    }

    // ---- HTTP and routing ----

    private class Route(val method: String, val pattern: Regex, val auth: Boolean, val run: (Req) -> Any)

    private fun route(method: String, path: String, auth: Boolean = false, run: (Req) -> Any) =
        Route(method, Regex(path.replace(Regex("\\{\\w+\\}"), "([^/]+)")), auth, run)

    private val routes = listOf(
        route("GET", "oauth/mobile-login-otp") { loginOtp("mobile", it.q("mobile")) },
        route("GET", "oauth/email-login-otp") { loginOtp("email", it.q("email")) },
        route("POST", "oauth/access-token") { accessToken(it.form()) },
        route("GET", "api/users/current", auth = true) { obj("data" to listOf(it.user!!.json())) },
        route("PUT", "api/users", auth = true) { updateUser(it.user!!, it.json()) },
        route("GET", "api/otp", auth = true) { phoneOtp(it.user!!) },
        route("POST", "api/otp/{code}", auth = true) { verifyPhone(it.user!!, it.params[0]) },
        route("GET", "api/versions") { seed.obj("version").apply { addProperty("user_app_version_code", userAppVersionCode) } },
        route("GET", "api/public/store/{id}") { publicStore(store(it.params[0])) },
        route("GET", "api/stores-functions") { appConfig(store(it.q("storeId"))) },
        route("GET", "api/app-pages") { seed.arr("app_pages") },
        route("GET", "api/parameters") { obj("parameters" to seed.arr("parameters")) },
        route("GET", "api/stores") { storesNear(it) },
        route("GET", "api/stores/{id}") { obj("data" to listOf(storeJson(store(it.params[0])))) },
        route("GET", "api/stores/{id}/pages") { obj("data" to store(it.params[0]).arr("pages")) },
        route("GET", "api/stores/{id}/taxes-charges") { obj("data" to charges(store(it.params[0]), it.q("lat"), it.q("long"))) },
        route("GET", "api/store-settings/{id}/payments") { obj("data" to store(it.params[0]).obj("payments")) },
        route("GET", "api/store-settings/{id}/quick-orders") { obj("data" to store(it.params[0]).get("quick_orders")) },
        route("GET", "api/banners") { obj("data" to store(it.q("storeId")).arr("banners")) },
        route("GET", "api/categories") { obj("data" to store(it.q("storeId")).arr("categories")) },
        route("GET", "api/products/recents") { recents(it) },
        route("GET", "api/search/products") { search(it) },
        route("GET", "api/coupons-validity") { obj("data" to coupon(store(it.q("storeId")), it.q("coupon"))) },
        route("POST", "api/orders", auth = true) { placeOrder(it.user!!, it.json()) },
        route("GET", "api/orders/track", auth = true) { obj("data" to ordersOf(it.user!!).reversed().map(::orderJson)) },
        route("GET", "api/orders/change/{id}/{status}", auth = true) { changeOrder(it) },
        route("GET", "api/orders/{id}", auth = true) { obj("data" to listOf(orderJson(orderOf(it.user!!, it.params[0])))) },
        // Opened by a PDF viewer, which sends no token.
        route("GET", "api/orders-invoices/{id}") { invoice(it.params[0]) },
        route("POST", "api/pushs", auth = true) { savePush(it.user!!, it.json()) },
        route("POST", "api/upload/{type}", auth = true) { upload(it) },
        // Files the server hands out URLs for: generated images, uploads, and the HTML of pages.
        route("GET", "images/(.+)") { Res(200, "image/png", image(it.params[0])) },
        route("GET", "uploads/(.+)") { uploads["uploads/${it.params[0]}"]?.let { u -> Res(200, u.type, u.bytes) } ?: fail(404, "FILE_NOT_FOUND") },
        route("GET", "pages/{name}") { page(it.params[0]) },
        // The payment gateway's page for an online order. No gateway stands behind it, so it always ends unpaid.
        route("GET", "payment/{token}") { paymentPage(it.params[0]) },
        route("GET", "payment/{token}/failure") { html("Payment failed", "<p>The payment was not completed.</p>") },
    )

    private fun handle(ex: HttpExchange) {
        val res = try {
            synchronized(lock) { dispatch(ex) }
        } catch (f: Fail) {
            Res.error(f.status, f.code)
        } catch (e: Exception) {
            e.printStackTrace()
            Res.error(500, "SERVER_ERROR")
        }
        ex.responseHeaders.add("Content-Type", res.type)
        ex.sendResponseHeaders(res.status, res.bytes.size.toLong().takeIf { it > 0 } ?: -1)
        ex.responseBody.use { it.write(res.bytes) }
    }

    private fun dispatch(ex: HttpExchange): Res {
        val body = ex.requestBody.readBytes()
        val path = ex.requestURI.path.trim('/')
        nextAnswers.remove(path)?.let { (status, text) -> return Res(status, "application/json; charset=utf-8", text.toByteArray(UTF_8)) }
        val matches = routes.mapNotNull { r -> r.pattern.matchEntire(path)?.let { r to it.groupValues.drop(1) } }
        if (matches.isEmpty()) fail(404, "NOT_FOUND")
        val (route, params) = matches.find { it.first.method == ex.requestMethod } ?: fail(405, "METHOD_NOT_ALLOWED")
        val req = Req(ex, params, body)
        if (route.auth) req.user = userOf(ex.requestHeaders.getFirst("Authorization")) ?: fail(401, "UNAUTHENTICATED")
        return when (val out = route.run(req)) {
            is Res -> out
            is JsonElement -> Res.json(200, out)
            else -> Res.json(200, tree(out))
        }
    }

    // ---- sign-in, users, OTPs ----

    private fun userOf(token: String?): User? = token?.let { tokens[it.trim()] }?.let { id -> users.find { it.id == id } }

    private fun newUser() = User((users.maxOfOrNull { it.id } ?: 0) + 1).also { users += it }

    private fun issueToken(user: User): JsonObject {
        val token = randomHex(20)
        tokens[token] = user.id
        return obj("access_token" to token, "token_type" to "Bearer", "expires_in" to 31536000, "refresh_token" to randomHex(20))
    }

    private fun randomHex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun validPhone(s: String) = Regex("[6-9][0-9]{9}").matches(s)
    private fun validEmail(s: String) = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(s)

    private fun issueOtp(key: String, to: String) {
        val now = System.currentTimeMillis()
        otps[key]?.let { if (now - it.at < otpWaitSeconds * 1000) fail(429, "TOO_EARLY_REQUEST_FOR_OTC") }
        val code = (1..OTP_DIGITS).map { random.nextInt(10) }.joinToString("")
        otps[key] = Otp(code, to, now)
        lastOtps[to.lowercase()] = code
        println("StoreServer: OTP for $to is $code")
    }

    /** True if [code] is the pending OTP under [key] for [to], which it then uses up. */
    private fun takeOtp(key: String, to: String, code: String): Boolean {
        val otp = otps[key] ?: return false
        if (otp.to != to || otp.code != code.trim() || System.currentTimeMillis() - otp.at > OTP_TTL_MS) return false
        otps.remove(key)
        return true
    }

    private fun loginOtp(kind: String, to: String?): JsonObject {
        val target = to.orEmpty().trim().lowercase()
        if (kind == "mobile" && !validPhone(target)) fail(400, "PHONE_NOT_VALID")
        if (kind == "email" && !validEmail(target)) fail(400, "EMAIL_NOT_VALID")
        issueOtp("$kind:$target", target)
        return obj("message" to "OTP_SENT")
    }

    private fun accessToken(form: Map<String, String>): JsonObject {
        if (form["grant_type"] != "password") fail(400, "UNSUPPORTED_GRANT_TYPE")
        val username = form["username"].orEmpty().trim()
        val password = form["password"].orEmpty().trim()
        val user = when (val via = form["thirdparty"].orEmpty().lowercase()) {
            "otp" -> {
                if (!takeOtp("mobile:$username", username, password)) fail(400, "INVALID_OTP")
                (users.find { it.phone == username } ?: newUser().apply { phone = username }).apply { phoneVerified = true }
            }
            "email" -> {
                val email = username.lowercase()
                if (!takeOtp("email:$email", email, password)) fail(400, "INVALID_OTP")
                users.find { it.email == email } ?: newUser().apply { this.email = email }
            }
            // The provider's token is taken as proof of the account; the email names it, or the token when there is none.
            "google", "facebook" -> {
                if (password.isEmpty()) fail(400, "PROVIDER_TOKEN_REQUIRED")
                val email = username.lowercase()
                if (email.isNotEmpty() && !validEmail(email)) fail(400, "EMAIL_NOT_VALID")
                if (email.isNotEmpty()) users.find { it.email == email } ?: newUser().apply { this.email = email }
                else users.find { it.social == "$via:$password" } ?: newUser().apply { social = "$via:$password" }
            }
            else -> fail(400, "UNSUPPORTED_THIRDPARTY")
        }
        return issueToken(user)
    }

    /** PUT api/users: an empty field leaves the stored value; a new phone must be verified again. */
    private fun updateUser(user: User, body: JsonObject): JsonObject {
        val profile = body.get("profile")?.takeIf { it.isJsonObject }?.asJsonObject ?: fail(400, "PROFILE_REQUIRED")
        fun field(k: String) = profile.str(k)?.trim().orEmpty()
        val phone = field("phone")
        if (phone.isNotEmpty() && phone != user.phone) {
            if (!validPhone(phone)) fail(400, "PHONE_NOT_VALID")
            if (users.any { it !== user && it.phone == phone }) fail(409, "PHONE_ALREADY_IN_USE")
            user.phone = phone
            user.phoneVerified = false
        }
        field("address").takeIf { it.isNotEmpty() }?.let { user.address = it }
        field("city").takeIf { it.isNotEmpty() }?.let { user.city = it }
        field("country").takeIf { it.isNotEmpty() }?.let { user.country = it }
        field("zip").takeIf { it.isNotEmpty() }?.let { user.zip = it }
        return obj("message" to "USER_UPDATED", "data" to listOf(user.json()))
    }

    private fun phoneOtp(user: User): JsonObject {
        if (user.phone.isEmpty()) fail(400, "PHONE_NOT_ADDED")
        issueOtp("verify:${user.id}", user.phone)
        return obj("message" to "OTP_SENT")
    }

    private fun verifyPhone(user: User, code: String): JsonObject {
        if (!takeOtp("verify:${user.id}", user.phone, code)) fail(400, "PHONE_NOT_VALIDATED")
        user.phoneVerified = true
        return obj("message" to "PHONE_VALIDATED")
    }

    private fun savePush(user: User, body: JsonObject): JsonObject {
        if (body.str("token").isNullOrBlank()) fail(400, "TOKEN_REQUIRED")
        body.entrySet().forEach { (k, v) -> if (v.isJsonPrimitive) user.push[k] = v.asString }
        return obj("message" to "PUSH_TOKEN_SAVED")
    }

    // ---- stores and catalogue ----

    private fun stores() = seed.objs("stores")

    private fun store(id: String?): JsonObject =
        stores().find { it.int("id").toString() == id?.trim() } ?: fail(404, "STORE_NOT_FOUND")

    private fun storeJson(s: JsonObject) = s.obj("details").deepCopy().apply { addProperty("id", s.int("id")) }

    private fun publicStore(s: JsonObject) = obj("data" to listOf(
        obj("id" to s.int("id"), "name" to s.obj("details").str("store_name"), "logo" to s.obj("details").str("logo")).apply {
            s.obj("theme").entrySet().forEach { (k, v) -> add(k, v) }
        }))

    private fun appConfig(s: JsonObject) = obj("data" to s.obj("app_config").deepCopy().apply { addProperty("store_id", s.int("id")) })

    private fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val r = Math.toRadians(1.0)
        val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lon2 - lon1) * r / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }

    private fun storesNear(r: Req): JsonObject {
        val lat = r.q("latitude")?.toDoubleOrNull() ?: fail(400, "LATITUDE_REQUIRED")
        val lon = r.q("longitude")?.toDoubleOrNull() ?: fail(400, "LONGITUDE_REQUIRED")
        val near = stores().map { s ->
            val d = s.obj("details")
            storeJson(s).apply { addProperty("distance", round2(distanceKm(lat, lon, d.num("latitude") ?: 0.0, d.num("longitude") ?: 0.0))) }
        }.sortedBy { it.num("distance") }
        return obj("data" to near)
    }

    /** Fills each variant's image_url_* and images list from its "images" URLs, and gives each product its category_id. */
    private fun prepare(seed: JsonObject): JsonObject {
        for (s in seed.objs("stores")) {
            val parents = s.objs("categories").flatMap { c -> c.objs("subCategory").map { sub -> sub.int("id") to c.int("id") } }.toMap()
            s.objs("categories").forEach { c ->
                c.addProperty("parent_id", "0")
                c.objs("subCategory").forEach { it.addProperty("parent_id", c.int("id").toString()) }
            }
            for (p in s.objs("products")) {
                p.addProperty("category_id", parents[p.int("sub_category_id")])
                for (v in p.objs("variants")) {
                    val urls = v.arr("images").map { it.asString }
                    for (size in listOf("original", "thumb", "small", "medium")) v.addProperty("image_url_$size", urls.firstOrNull() ?: "")
                    v.add("images", urls.map { obj("image_url_original" to it) }.toJsonArray())
                    if (!v.has("attribute_value_mappings")) v.add("attribute_value_mappings", JsonArray())
                }
            }
        }
        return seed
    }

    private fun productJson(p: JsonObject) = p.without("sub_category_id", "category_id")

    private fun paged(list: List<JsonObject>, r: Req): JsonObject {
        val page = r.int("page", 1).coerceAtLeast(1)
        val perPage = r.int("per_page", 15).coerceIn(1, maxPerPage)
        val slice = list.drop((page - 1) * perPage).take(perPage)
        val pages = maxOf(1, ceil(list.size / perPage.toDouble()).toInt())
        return obj("data" to slice.map(::productJson), "meta" to obj("pagination" to obj(
            "total" to list.size, "count" to slice.size, "per_page" to perPage, "current_page" to page, "total_pages" to pages)))
    }

    private fun recents(r: Req) = paged(store(r.q("storeId")).objs("products").sortedByDescending { it.int("id") }.take(RECENTS), r)

    /** Text (every word in the name, description or sub-category name), category or sub-category, and price range (variants outside it are left out). */
    private fun search(r: Req): JsonObject {
        val s = store(r.q("storeId"))
        val words = r.q("query").orEmpty().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val category = r.q("categoryId")?.let { r.int("categoryId", 0) }
        val min = r.q("minPrice")?.let { r.int("minPrice", 0) }
        val max = r.q("maxPrice")?.let { r.int("maxPrice", 0) }
        val subCategories = s.objs("categories").flatMap { it.objs("subCategory") }.associate { it.int("id") to it.str("name").orEmpty() }
        val found = s.objs("products").filter { p ->
            val text = listOf(p.str("name"), p.str("description"), subCategories[p.int("sub_category_id")]).joinToString(" ").lowercase()
            (category == null || category == p.int("sub_category_id") || category == p.int("category_id")) && words.all { it in text }
        }.mapNotNull { p ->
            if (min == null && max == null) return@mapNotNull p
            val variants = p.objs("variants").filter { v -> val mrp = v.num("mrp") ?: 0.0; (min == null || mrp >= min) && (max == null || mrp <= max) }
            if (variants.isEmpty()) null else p.deepCopy().apply { add("variants", variants.toJsonArray()) }
        }
        return paged(found, r)
    }

    private fun coupon(s: JsonObject, code: String?): JsonObject {
        val c = s.objs("coupons").find { it.str("code").equals(code?.trim(), ignoreCase = true) && it.get("active")?.asBoolean != false }
        return c?.without("active") ?: fail(404, "COUPON_NOT_VALID")
    }

    /** The store's taxes plus the delivery charge for the distance to lat/long (the nearest slab when unknown). */
    private fun charges(s: JsonObject, lat: String?, lon: String?): JsonArray {
        val out = s.objs("taxes").map { it.deepCopy() }.toMutableList<JsonElement>()
        val slabs = s.objs("delivery_charges")
        if (slabs.isNotEmpty()) {
            val la = lat?.toDoubleOrNull() ?: 0.0
            val lo = lon?.toDoubleOrNull() ?: 0.0
            val d = s.obj("details")
            val km = if (la == 0.0 && lo == 0.0) 0.0 else distanceKm(la, lo, d.num("latitude") ?: 0.0, d.num("longitude") ?: 0.0)
            val slab = slabs.firstOrNull { km <= (it.num("upto_km") ?: 0.0) } ?: slabs.last()
            out += obj("name" to slab.str("name"), "value" to slab.str("value"), "method" to "FLAT")
        }
        return out.toJsonArray()
    }

    private fun paymentPage(token: String): Res {
        val order = orders.find { it.str("ik-payment-token") == token } ?: fail(404, "PAYMENT_NOT_FOUND")
        return html("Pay for order ${order.int("id")}", "<p>Amount due: ${order.str("order_final_price")}</p><a id=\"pay\" href=\"$url/payment/$token/failure\">Pay</a>")
    }

    private fun html(title: String, body: String) = Res(200, "text/html; charset=utf-8",
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body>$body</body></html>".toByteArray(UTF_8))

    private fun page(name: String): Res {
        val doc = seed.obj("documents").get(name)?.asJsonObject
            ?: stores().flatMap { it.objs("pages") }.find { it.str("slug") == name } ?: fail(404, "PAGE_NOT_FOUND")
        val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${doc.str("title")}</title></head><body>${doc.str("content")}</body></html>"
        return Res(200, "text/html; charset=utf-8", html.toByteArray(UTF_8))
    }

    /** A small square PNG whose colour comes from the name, so each image looks different. */
    private fun image(name: String): ByteArray = images.getOrPut(name) {
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val rgb = name.hashCode() and 0xFFFFFF or 0x404040
        for (x in 0 until 64) for (y in 0 until 64) img.setRGB(x, y, if (x in 8..55 && y in 8..55) rgb else 0xFFFFFF)
        ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun upload(r: Req): JsonObject {
        val (bytes, name, _) = r.part("file") ?: fail(400, "FILE_REQUIRED")
        if (bytes.isEmpty()) fail(400, "FILE_REQUIRED")
        val type = when {
            bytes.size > 4 && bytes[1] == 'P'.code.toByte() && bytes[2] == 'N'.code.toByte() -> "image/png"
            bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "image/jpeg"
            else -> "application/octet-stream"
        }
        val path = "uploads/${r.params[0]}/${uploads.size + 1}-${name.replace(Regex("[^A-Za-z0-9._-]"), "_").ifEmpty { "file" }}"
        uploads[path] = Upload(type, bytes)
        return obj("internet_url" to "$url/$path", "platform_path" to path)
    }

    // ---- orders ----

    private fun now() = obj(
        "date" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss.000000", Locale.US).apply { timeZone = TimeZone.getTimeZone(TIMEZONE) }.format(Date()),
        "timezone_type" to 3, "timezone" to TIMEZONE)

    private fun round2(d: Double) = Math.round(d * 100) / 100.0

    private fun placeOrder(user: User, b: JsonObject): JsonObject {
        if (user.phone.isEmpty() || !user.phoneVerified) fail(400, "USER_NOT_ALLOWED_TO_ORDER_PHONE_NOT_VALIDATED")
        if (b.str("delivery_address").isNullOrBlank()) fail(400, "USER_NOT_ALLOWED_TO_ORDER_ADDRESS_NOT_ADDED")
        val s = store(b.str("store_id"))
        val method = b.str("payment_method").orEmpty()
        val flag = PAYMENT_FLAGS[method] ?: fail(400, "PAYMENT_METHOD_ERROR")
        if (s.obj("payments").int(flag) != 1) fail(400, "PAYMENT_METHOD_NOT_ALLOWED")
        val lines = b.objs("products")
        val pictures = b.objs("order_images")
        if (lines.isEmpty() && pictures.isEmpty()) fail(400, "ORDER_HAS_NO_PRODUCTS")
        val quick = lines.isEmpty()
        if (quick && s.obj("quick_orders").int("enabled") != 1) fail(400, "QUICK_ORDER_NOT_ALLOWED")

        var subtotal = 0.0
        val products = lines.map { line ->
            val variantId = line.int("variant_id")
            val product = s.objs("products").find { p -> p.objs("variants").any { it.int("id") == variantId } } ?: fail(400, "PRODUCT_NOT_FOUND")
            val v = product.objs("variants").first { it.int("id") == variantId }
            val units = line.int("variant_ordered_units") ?: 0
            if (units < (v.int("min_order_quantity") ?: 1) || units > (v.int("max_order_quantity") ?: Int.MAX_VALUE)) fail(400, "ORDER_QUANTITY_NOT_ALLOWED")
            val price = v.num("mrp")!!
            subtotal = round2(subtotal + price * units)
            obj("id" to product.int("id"), "variant_id" to variantId.toString(), "variant_name" to product.str("name"),
                "variant_price" to price, "variant_final_price" to v.str("mrp"), "variant_quantity" to v.str("quantity"),
                "variant_ordered_units" to units, "variant_quantity_unit_name" to v.str("quantity_unit_name"),
                "variant_image_url_original" to v.str("image_url_original"), "variant_image_url_thumb" to v.str("image_url_thumb"),
                "variant_image_url_small" to v.str("image_url_small"), "variant_image_url_medium" to v.str("image_url_medium"),
                "attribute_value_mappings" to v.arr("attribute_value_mappings"))
        }
        val orderImages = pictures.map { pic ->
            val path = pic.str("image_path").orEmpty().removePrefix("$url/")
            if (path !in uploads) fail(400, "ORDER_IMAGE_NOT_FOUND")
            obj("image_path" to path, "image_path_public_url" to "$url/$path")
        }
        if (!quick && subtotal < (s.obj("details").num("min_order") ?: 0.0)) fail(400, "MINIMUM_ORDER_VALUE_NOT_REACHED")

        // The order's total as the app works it out: coupon off the subtotal, then each tax or charge on that.
        var discount = 0.0
        var orderCoupon: JsonObject? = null
        b.str("coupon")?.takeIf { it.isNotBlank() && !quick }?.let { code ->
            val c = coupon(s, code)
            if (subtotal >= (c.num("min_order_value") ?: 0.0)) {
                val value = c.num("value") ?: 0.0
                discount = round2(if (c.str("method") == "PERCENTAGE") subtotal * value / 100 else value)
                orderCoupon = obj("code" to c.str("code"), "value" to c.str("value"), "method" to c.str("method"))
            }
        }
        val taxes = if (quick) JsonArray() else charges(s, b.str("delivery_latitude"), b.str("delivery_longitude"))
        val base = round2(subtotal - discount)
        var total = base
        for (t in taxes.map { it.asJsonObject }) {
            val value = t.num("value") ?: 0.0
            total = round2(total + if (t.str("method").equals("PERCENT", true)) round2(value * base / 100) else value)
        }

        val online = method == "ONLINE"
        val status = if (online) "ONLINE_PAYMENT_PENDING" else "NEW"
        val id = (orders.maxOfOrNull { it.int("id") ?: 0 } ?: FIRST_ORDER - 1) + 1
        val order = obj(
            "id" to id, "store_id" to s.int("id"), "user_id" to user.id, "user_name" to b.str("user_name"), "user_phone" to user.phone,
            "payment_method" to method, "delivery_address" to b.str("delivery_address"), "delivery_country" to b.str("delivery_country").orEmpty(),
            "delivery_city" to b.str("delivery_city").orEmpty(), "delivery_zip" to b.str("delivery_zip").orEmpty(),
            "delivery_latitude" to b.str("delivery_latitude"), "delivery_longitude" to b.str("delivery_longitude"),
            "custom_message" to b.str("custom_message").orEmpty(), "status" to status, "created_at" to now(),
            "products" to products, "order_images" to orderImages, "adjustments" to JsonArray(),
            "store" to obj("id" to s.int("id"), "name" to s.obj("details").str("store_name")),
            "ik-payment-token" to if (online) randomHex(16) else "",
            "order_pre_taxes_and_charges_price" to subtotal, "order_coupon" to orderCoupon,
            "order_taxes_and_charges" to taxes, "order_final_price" to String.format(Locale.US, "%.2f", total),
            "status_history" to listOf(obj("status_name" to status, "message" to if (quick) "Quick order placed" else "Order placed", "created_at" to now()))
        )
        orders += order
        return obj("id" to id.toString(), "type" to if (quick) "QUICK_ORDER" else "ORDER", "message" to "ORDER_PLACED",
            "ik-payment-token" to order.str("ik-payment-token"))
    }

    private fun ordersOf(user: User) = orders.filter { it.int("user_id") == user.id }

    private fun orderOf(user: User, id: String) = ordersOf(user).find { it.int("id").toString() == id } ?: fail(404, "ORDER_NOT_FOUND")

    private fun orderJson(order: JsonObject) = order.without("user_id")

    /** A one-page PDF of the order: its number, date, each line's name, quantity and amount, and the total. */
    private fun invoice(id: String): Res {
        val order = orders.find { it.int("id").toString() == id } ?: fail(404, "ORDER_NOT_FOUND")
        val lines = listOf("Invoice for order $id", "Date: ${order.obj("created_at").str("date")?.take(19)}") +
            order.objs("products").map { p ->
                val units = p.int("variant_ordered_units") ?: 0
                "${p.str("variant_name")} x $units: ${String.format(Locale.US, "%.2f", p.num("variant_price")!! * units)}"
            } + "Total: ${order.str("order_final_price")}"
        val text = lines.mapIndexed { i, line ->
            "BT /F1 12 Tf 50 ${790 - 20 * i} Td (${line.replace(Regex("[()\\\\]"), "\\\\$0")}) Tj ET"
        }.joinToString("\n")
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream")
        val pdf = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = pdf.length
        pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { pdf.append(String.format(Locale.US, "%010d 00000 n \n", it)) }
        pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return Res(200, "application/pdf", pdf.toString().toByteArray(ISO_8859_1))
    }

    private fun changeStatus(order: JsonObject, status: String, message: String) {
        order.addProperty("status", status)
        order.arr("status_history").add(obj("status_name" to status, "message" to message, "created_at" to now()))
    }

    /** CANCEL while NEW, PROCESSING or awaiting payment; RETURN once delivered. */
    private fun changeOrder(r: Req): JsonObject {
        val (id, wanted) = r.params
        if (r.q("orderid")?.let { it != id } == true || r.q("newstatus")?.let { it != wanted } == true) fail(400, "ORDER_CHANGE_MISMATCH")
        val order = orderOf(r.user!!, id)
        val from = order.str("status")
        val to = when {
            wanted == "CANCEL" && from in setOf("NEW", "PROCESSING", "ONLINE_PAYMENT_PENDING") -> "CANCELLED"
            wanted == "RETURN" && from == "DELIVER" -> "RETURN_REQUESTED"
            wanted != "CANCEL" && wanted != "RETURN" -> fail(400, "UNKNOWN_ORDER_STATUS")
            else -> fail(400, "ORDER_STATUS_CHANGE_NOT_ALLOWED")
        }
        changeStatus(order, to, r.q("statusMessage").orEmpty().ifBlank { if (to == "CANCELLED") "Cancelled by the buyer" else "Return requested by the buyer" })
        return obj("data" to orderJson(order))
    }

    companion object {
        const val STORE_ID = 70633
        private const val OTP_DIGITS = 4
        private const val OTP_TTL_MS = 10 * 60 * 1000L
        private const val RECENTS = 6
        private const val FIRST_ORDER = 1001
        private const val TIMEZONE = "Asia/Kolkata"
        private val PAYMENT_FLAGS = mapOf("CASH_ON_DELIVERY" to "enable_cod", "PAYTM_ON_DELIVERY" to "enable_pay_via_paytm",
            "OFFLINE_UPI" to "enable_pay_via_upi", "ONLINE" to "enable_payment_gateway")

        /** Runs the server by hand: the first argument is the port (8089 by default). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StoreServer().start(args.firstOrNull()?.toInt() ?: 8089)
            println("StoreServer listening at ${server.url}")
        }
    }
}
