// Stands in for the Seeds cloud (R.string.api_host, R.string.status_api_host, R.array.seeds_cloud_endpoint) and its
// sign-in service (R.string.auth_host), not served: an HTTP server on 127.0.0.1:8088 that keeps accounts, devices,
// capabilities, attributes, credentials, states and states repositories in memory from what it is sent and answers
// from them. Paths are those named atop app.cloud.SeedsCloudApi, app.cloud.AuthApi and service.SceneApi.
package standin.cloud

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okio.Buffer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.Executors

class CloudStandIn(private val port: Int = 8088) {

    /** One request: [params] are the values of the route's {names}; [body] is the parsed JSON (maps, lists, ...). */
    class Request(
        val method: String,
        val segments: List<String>,
        val params: Map<String, String>,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: Any?,
    ) {
        val bearer: String? get() = headers["authorization"]?.removePrefix("Bearer ")
    }

    /** An answer: [body] is turned into JSON; null sends an empty body. */
    class Reply(val status: Int, val body: Any? = null)

    /** A signed-in account of the sign-in service. */
    data class Account(val id: String, val email: String, val name: String)

    /** A device the cloud holds for [owner] (an account id): [json] is its record as the cloud answers it. */
    class Device(val owner: String, val json: MutableMap<String, Any?>) {
        val id: String get() = json["device_id"] as String
        val name: String? get() = (json["device_infos"] as? Map<*, *>)?.get("name") as String?
    }

    /** A states report as sent: to a device (deviceId) with the account's token, or to a states repository. */
    data class StatesReport(val deviceId: String?, val statesId: String?, val body: Map<String, Any?>)

    private class Route(val method: String, val pattern: List<String>, val auth: Boolean, val handler: (Request) -> Reply)

    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null

    private val accounts = LinkedHashMap<String, Account>()
    private val tokens = HashMap<String, String>()
    private val expiredTokens = HashSet<String>()
    private val devices = LinkedHashMap<String, Device>()
    private val statesRepos = LinkedHashMap<String, MutableMap<String, Any?>>()
    private val states = mutableListOf<StatesReport>()
    private val requests = mutableListOf<String>()
    private val scenes = HashMap<String, LinkedHashMap<String, MutableMap<String, Any?>>>()

    /** Preset scene commands the cloud offers (entries as preset_scene_commands answers them); none unless a test adds some. */
    val presetSceneCommands = mutableListOf<Map<String, Any?>>()

    /** While true the cloud is down for maintenance: it reports so in its status and answers 503 serviceUnavailable. */
    @Volatile
    var outage = false

    init {
        route("GET", "", auth = false) { status() }
        route("GET", "account") { req -> account(req).let { Reply(200, mapOf("id" to it.id, "email" to it.email, "name" to it.name)) } }
        route("POST", "devices") { req -> registerDevice(account(req), req.map()) }
        route("GET", "devices") { req -> Reply(200, mapOf("devices" to devicesOf(account(req).id).map { it.json })) }
        route("PATCH", "devices/{deviceId}") { req -> update(req, "device_infos") }
        route("DELETE", "devices/{deviceId}") { req -> device(req).let { devices.remove(it.id); Reply(200) } }
        route("GET", "devices/{deviceId}/capabilities") { req -> Reply(200, mapOf("capabilities" to device(req).json["capabilities"])) }
        route("PUT", "devices/{deviceId}/capabilities") { req -> update(req, "capabilities") }
        route("PUT", "devices/{deviceId}/attributes") { req ->
            update(req, "attributes", mapOf("attributes" to req.map()["attributes"], "updated_at" to now()))
        }
        route("PUT", "devices/{deviceId}/credentials/{credentialKey}") { req ->
            val device = device(req)
            @Suppress("UNCHECKED_CAST")
            val credentials = (device.json["credentials"] as? MutableMap<String, Any?>) ?: LinkedHashMap<String, Any?>().also { device.json["credentials"] = it }
            credentials[req.params.getValue("credentialKey")] = req.body
            device.json["updated_at"] = now()
            Reply(200, req.body)
        }
        route("PUT", "devices/{deviceId}/states_info") { req ->
            val device = device(req)
            val id = req.map()["states_id"] as String?
            if (id != null && id !in statesRepos) throw Failure(404, "statesNotFound", "no states repository $id")
            device.json["states"] = req.body
            Reply(200)
        }
        route("POST", "devices/{deviceId}/states") { req ->
            val device = device(req)
            states += StatesReport(device.id, (device.json["states"] as? Map<*, *>)?.get("states_id") as String?, req.map())
            Reply(200)
        }
        route("POST", "states", auth = false) { _ ->
            val id = UUID.randomUUID().toString()
            val repo = linkedMapOf<String, Any?>(
                "states_id" to id, "states_token" to UUID.randomUUID().toString(),
                "url" to "http://127.0.0.1:$port/states/$id", "states_region" to "local",
            )
            statesRepos[id] = repo
            Reply(200, repo)
        }
        route("GET", "scenes") { req -> Reply(200, mapOf("scenes" to scenesOf(account(req)).values.toList())) }
        route("PUT", "scenes") { req ->
            val scenes = scenesOf(account(req))
            val scene = LinkedHashMap(req.map())
            val id = (scene["scene_id"] as String?) ?: UUID.randomUUID().toString()
            scene["scene_id"] = id
            scenes[id] = scene
            Reply(200, scene)
        }
        route("PUT", "scenes/{sceneId}/commands") { req ->
            val scene = scene(req)
            val commands = sceneCommands(scene)
            commands.removeAll { it["device_id"] == req.map()["device_id"] }
            commands += req.map()
            Reply(200, req.body)
        }
        route("DELETE", "scenes/{sceneId}/commands/{deviceId}") { req ->
            sceneCommands(scene(req)).removeAll { it["device_id"] == req.params["deviceId"] }
            Reply(200)
        }
        route("GET", "preset_scene_commands") { req ->
            account(req)
            // An empty sceneId asks for every preset scene.
            val sceneId = req.query["sceneId"].orEmpty()
            Reply(200, mapOf("preset_scene_commands" to presetSceneCommands.filter { sceneId.isEmpty() || it["preset_scene_id"] == sceneId }))
        }
    }

    /**
     * Adds a route: [path] is relative to the host, "{name}" segments match one segment each (read from
     * Request.params). With [auth] the request must carry a bearer token of a signed-in account.
     */
    @Synchronized
    fun route(method: String, path: String, auth: Boolean = true, handler: (Request) -> Reply) {
        routes += Route(method, segments(path), auth, handler)
    }

    fun start() {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/") { exchange -> exchange.use { serve(it) } }
            start()
        }
    }

    fun stop() {
        server?.let { it.stop(0); (it.executor as? java.util.concurrent.ExecutorService)?.shutdownNow() }
        server = null
    }

    // --- the sign-in service's side: the authenticator app signs a user in and gets an access token ---

    /** Signs in the user of [email] (an account is made the first time) and issues a new access token. */
    @Synchronized
    fun signIn(email: String, name: String): String {
        val account = accounts.values.firstOrNull { it.email == email }
            ?: Account("user-" + (accounts.size + 1), email, name).also { accounts[it.id] = it }
        return UUID.randomUUID().toString().also { tokens[it] = account.id }
    }

    /** The token stops being accepted: requests with it get 401 tokenExpired. */
    @Synchronized
    fun expire(token: String) {
        expiredTokens += token
    }

    // --- records, for tests ---

    @Synchronized
    fun accounts(): List<Account> = accounts.values.toList()

    @Synchronized
    fun devicesOf(accountId: String): List<Device> = devices.values.filter { it.owner == accountId }

    @Synchronized
    fun device(deviceId: String): Device? = devices[deviceId]

    @Synchronized
    fun states(): List<StatesReport> = states.toList()

    @Synchronized
    fun statesRepos(): List<Map<String, Any?>> = statesRepos.values.toList()

    /** "METHOD /path" of every request served, in order. */
    @Synchronized
    fun requests(): List<String> = requests.toList()

    // --- serving ---

    /** Ends a request with an error answer {"error":{"code":..,"message":..}}. */
    class Failure(val status: Int, val code: String, message: String) : RuntimeException(message)

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val reply = try {
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            synchronized(this) {
                requests += "${exchange.requestMethod} $path"
                handle(exchange.requestMethod, segments(path), query(exchange.requestURI.rawQuery), headers, text)
            }
        } catch (failure: Failure) {
            Reply(failure.status, mapOf("error" to mapOf("code" to failure.code, "message" to failure.message)))
        } catch (e: Exception) {
            Reply(500, mapOf("error" to mapOf("code" to "internalError", "message" to e.toString())))
        }
        val bytes = reply.body?.let { json.toJson(it).toByteArray() } ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun handle(method: String, path: List<String>, query: Map<String, String>, headers: Map<String, String>, text: String): Reply {
        val matching = routes.filter { it.pattern.size == path.size && it.pattern.indices.all { i -> it.pattern[i].startsWith("{") || it.pattern[i] == path[i] } }
        val route = matching.firstOrNull { it.method == method }
            ?: throw Failure(if (matching.isEmpty()) 404 else 405, "notFound", "$method /${path.joinToString("/")}")
        val params = route.pattern.indices.filter { route.pattern[it].startsWith("{") }
            .associate { route.pattern[it].trim('{', '}') to path[it] }
        val request = Request(method, path, params, query, headers, if (text.isBlank()) null else parse(JsonReader.of(Buffer().writeUtf8(text))))
        if (route.pattern.isNotEmpty() || method != "GET") {
            if (headers["x-api-key"].isNullOrEmpty()) throw Failure(403, "forbidden", "no API key")
            if (outage) throw Failure(503, "serviceUnavailable", "the cloud is under maintenance")
        }
        if (route.auth) account(request)
        return route.handler(request)
    }

    /** JSON as maps, lists and values; a name repeated in an object keeps its last value. */
    private fun parse(reader: JsonReader): Any? = when (reader.peek()) {
        JsonReader.Token.BEGIN_OBJECT -> LinkedHashMap<String, Any?>().also { map ->
            reader.beginObject()
            while (reader.hasNext()) map[reader.nextName()] = parse(reader)
            reader.endObject()
        }
        JsonReader.Token.BEGIN_ARRAY -> ArrayList<Any?>().also { list ->
            reader.beginArray()
            while (reader.hasNext()) list += parse(reader)
            reader.endArray()
        }
        else -> reader.readJsonValue()
    }

    private fun status(): Reply {
        val summary = if (outage) "maintenance" else "operational"
        return Reply(200, mapOf("auth" to mapOf("summary" to summary), "iot" to mapOf("summary" to summary)))
    }

    private fun account(request: Request): Account {
        val token = request.bearer ?: throw Failure(401, "unauthorized", "no access token")
        if (token in expiredTokens) throw Failure(401, "tokenExpired", "access token expired")
        val id = tokens[token] ?: throw Failure(401, "invalidToken", "unknown access token")
        return accounts.getValue(id)
    }

    private fun device(request: Request): Device {
        val device = devices[request.params["deviceId"]]
        if (device == null || device.owner != account(request).id) throw Failure(404, "deviceNotFound", "no such device")
        return device
    }

    private fun registerDevice(account: Account, body: Map<String, Any?>): Reply {
        if (body["device_type"] == null || body["device_infos"] !is Map<*, *>) throw Failure(400, "invalidParameter", "device_type and device_infos are required")
        val id = (body["device_id"] as String?)?.takeIf { it in devices } ?: UUID.randomUUID().toString()
        val record = LinkedHashMap(body)
        record["device_id"] = id
        record["created_at"] = devices[id]?.json?.get("created_at") ?: now()
        record["updated_at"] = now()
        devices[id] = Device(account.id, record)
        return Reply(200, record)
    }

    /** Replaces [key] of the device with the body's [key] and answers [answer] (the body by default). */
    private fun update(request: Request, key: String, answer: Map<String, Any?> = request.map()): Reply {
        val device = device(request)
        if (!request.map().containsKey(key)) throw Failure(400, "invalidParameter", "$key is required")
        device.json[key] = request.map()[key]
        device.json["updated_at"] = now()
        return Reply(200, answer)
    }

    private fun scenesOf(account: Account) = scenes.getOrPut(account.id) { LinkedHashMap() }

    private fun scene(request: Request) =
        scenesOf(account(request))[request.params["sceneId"]] ?: throw Failure(404, "sceneNotFound", "no such scene")

    @Suppress("UNCHECKED_CAST")
    private fun sceneCommands(scene: MutableMap<String, Any?>) =
        (scene["scene_commands"] as? MutableList<Map<String, Any?>>)?.let { ArrayList(it) }?.also { scene["scene_commands"] = it }
            ?: ArrayList<Map<String, Any?>>().also { scene["scene_commands"] = it }

    /** Scenes of the account, as the cloud answers them. */
    @Synchronized
    fun scenes(accountId: String): List<Map<String, Any?>> = scenes[accountId]?.values?.toList().orEmpty()

    @Suppress("UNCHECKED_CAST")
    private fun Request.map(): Map<String, Any?> =
        body as? Map<String, Any?> ?: throw Failure(400, "invalidParameter", "a JSON object is required")

    private fun now(): String = DateTimeFormatter.ISO_INSTANT.format(Instant.now())

    private fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }
}
