package extender

import android.app.Notification

/**
 * Adds the TV launcher's priority and category to a notification's extras.
 */
class NotificationExtender : Notification.Extender {
    var priority: Int = 0
    var category: String? = null

    override fun extend(builder: Notification.Builder): Notification.Builder {
        builder.extras.putInt("priority", priority)
        builder.extras.putString("category", category)
        return builder
    }
}
