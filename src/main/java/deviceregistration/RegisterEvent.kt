package deviceregistration

/**
 * Progress of a registration started with a token (RegisterTvFragment -> SetupService).
 */
sealed class RegisterEvent {
    abstract val token: String

    data class SignInStarted(override val token: String) : RegisterEvent()
    data class RegisterStarted(override val token: String) : RegisterEvent()
    data class Completed(override val token: String) : RegisterEvent()
    data class Failed(override val token: String) : RegisterEvent()
    data class Cancelled(override val token: String) : RegisterEvent()
}
