package app.tvcontrol.result

/**
 * Notification source of capabilities whose state follows the TV name.
 */
object CapabilityAvailable
