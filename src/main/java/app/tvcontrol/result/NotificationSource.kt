package app.tvcontrol.result

/**
 * Notification source of capabilities whose state is not notified.
 */
sealed interface NotificationSource {
    object None : NotificationSource
}
