// Stands in for the Seeds cloud's message-result endpoint (POST <R.array.seeds_cloud_endpoint>/messages/{messageId}/result,
// named atop app.cloud.SeedsCloudApi), not served: added to a CloudStandIn, it keeps each result the TV sends for a push
// message, for the device of the signed-in account that owns it, and answers it back as the cloud acknowledges it.
package standin.cloud

class MessageResultStandIn(cloud: CloudStandIn) {

    /** A result as received: the message it answers and the body (device_id, result, error, reports, timestamp). */
    data class MessageResult(val messageId: String, val body: Map<String, Any?>)

    private val results = mutableListOf<MessageResult>()

    init {
        cloud.route("POST", "messages/{messageId}/result") { request ->
            @Suppress("UNCHECKED_CAST")
            val body = request.body as? Map<String, Any?>
                ?: throw CloudStandIn.Failure(400, "invalidRequest", "no result body")
            if (body["device_id"] == null) throw CloudStandIn.Failure(400, "invalidRequest", "no device_id")
            synchronized(results) { results += MessageResult(request.params.getValue("messageId"), body) }
            CloudStandIn.Reply(200, body)
        }
    }

    fun results(): List<MessageResult> = synchronized(results) { results.toList() }
}
