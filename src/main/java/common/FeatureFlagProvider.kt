package common

/**
 * Feature switches of this build.
 */
class FeatureFlagProvider {

    /**
     * Quality mode: a new device is created together with its states repo. Off in this build.
     */
    fun isQualityModeEnabled(): Boolean = false
}
