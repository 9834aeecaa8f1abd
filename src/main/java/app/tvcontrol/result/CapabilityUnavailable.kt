package app.tvcontrol.result

/**
 * Notification source of capabilities whose state follows the connected audio system.
 */
object CapabilityUnavailable
