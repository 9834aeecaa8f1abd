// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging, not
// served): a received message held as its Bundle; the sender is the "from" entry and the data
// payload is every other string entry.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    val from: String?
        get() = bundle.getString("from")

    val data: Map<String, String>
        get() = bundle.keySet()
            .filter { it != "from" }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()
}
