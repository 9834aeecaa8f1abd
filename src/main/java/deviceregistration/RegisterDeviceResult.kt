/*
 * Five outcomes: three singleton cases with no data, an Error wrapping its Throwable, and Success
 * carrying the Device.
 */
package deviceregistration

/**
 * Outcome of RegisterDeviceUseCase.
 */
sealed class RegisterDeviceResult {
    object InvalidAccount : RegisterDeviceResult()
    object AlreadyRegistered : RegisterDeviceResult()
    object DuplicateTvName : RegisterDeviceResult()
    data class Error(val throwable: Throwable) : RegisterDeviceResult()
    data class Success(val device: Device) : RegisterDeviceResult()
}
