package common

/**
 * Posted on the event bus when a cloud message arrives for the current account while it is not
 * valid (signed out or no longer registered).
 */
class EventNotificationMessage
