package common

/**
 * Posted on the event bus when a plugin has been marked discovered.
 */
class DiscoveredEvent
