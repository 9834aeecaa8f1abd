package deviceregistration

/**
 * What RegisterTvActivity hands back to its caller.
 */
sealed class RegisterResult {
    data class SuccessResult(val accountName: String, val deviceId: String, val userId: String) : RegisterResult()
    data class ErrorResult(val isRecoverable: Boolean) : RegisterResult()
    object CancelledResult : RegisterResult()
}
