/*
 * Turns enum requests that carry a key name into key presses sent through a device-control trait.
 * execute checks the payload type and matches its value against RemoteKey names. sendKey then gets
 * the trait through getTrait, runs its "sendKey" command with the key code in a Bundle, and maps
 * the result into a report. isAvailable and sendKey share the cached trait field. Reading the
 * current state is not supported, and status is always null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.remotekey

import android.view.KeyEvent
import androidx.core.os.bundleOf
import app.capability.ReadOnlyCapability
import app.capability.RemoteKeyListCapability
import com.draratro.dtv.devicecontrolservice.core.trait.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import app.tvcontrol.result.NotificationSource
import app.tvcontrol.result.RemoteCapability as Capability
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.ErrorFailure as FetchFailure
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import repository.DeviceControlRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

internal class RemoteKeyCapability(deviceControl: DeviceControlRepositoryImpl) :
    Capability.EnumCapability {

    override val name: CapabilityName = CapabilityName.REMOTE_KEY

    private val repository: DeviceControlRepository = deviceControl

    private val commandStore = RemoteKeyListCapability()

    private val eventSource = ReadOnlyCapability()

    /**
     * Each entry pairs the integer key code sent to the trait with the lowercase name that request
     * values are matched against. Some entries give the code as a raw integer instead of a
     * KeyEvent constant.
     */
    internal enum class RemoteKey(val keyCode: Int, val keyName: String) {
        DPAD_UP(KeyEvent.KEYCODE_DPAD_UP, "dpad_up"),
        DPAD_DOWN(KeyEvent.KEYCODE_DPAD_DOWN, "dpad_down"),
        DPAD_LEFT(KeyEvent.KEYCODE_DPAD_LEFT, "dpad_left"),
        DPAD_RIGHT(KeyEvent.KEYCODE_DPAD_RIGHT, "dpad_right"),
        DPAD_CENTER(KeyEvent.KEYCODE_DPAD_CENTER, "dpad_center"),
        BACK(KeyEvent.KEYCODE_BACK, "back"),
        CAPTION(KeyEvent.KEYCODE_CAPTIONS, "caption"),
        AUDIO(222, "audio"),
        HOME(KeyEvent.KEYCODE_HOME, "home"),
        QUICK_SETTINGS(189, "quick_settings"),
        GUIDE(KeyEvent.KEYCODE_GUIDE, "guide"),
        CONTROL_MENU(198, "control_menu"),
        INPUT(KeyEvent.KEYCODE_TV_INPUT, "input"),
        APPS(284, "apps")
    }

    /**
     * Cache filled by getTrait. It stays null until a repository lookup returns a trait.
     */
    private var trait: Trait? = null

    override val request: RemoteSource.ListSource get() {
        return commandStore
    }

    override val status: Toggle? get() {
        return null
    }

    override val securityState: SecurityState get() {
        return eventSource
    }

    /**
     * This capability can only execute keys, so a state read always fails with NOT_SUPPORTED.
     */
    override suspend fun fetchState(): FetchFailure {
        return FetchFailure(ErrorType.NOT_SUPPORTED)
    }

    /**
     * A trait that cannot be found reads as unavailable (false), not as an error.
     */
    override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
        val trait = getTrait()
        return@withContext trait?.isAvailable ?: false
    }

    override suspend fun execute(payload: Payload): Outcome.Report {
        if (payload !is Payload.TypedPayload.EnumPayload) {
            Logger.log("request is not supported. command=$payload")
            return Outcome.Report.ReportFailure(ErrorType.NOT_SUPPORTED)
        }
        // The match is exact and case-sensitive. "dpad_up" selects DPAD_UP, while "DPAD_UP" or
        // "up" finds nothing and falls to the NOT_SUPPORTED branch below.
        val remoteKey = RemoteKey.values().find { it.keyName == payload.valueHolder.value }
        if (remoteKey != null) {
            return sendKey(remoteKey)
        } else {
            Logger.log("request value is not supported. command=$payload")
            return Outcome.Report.ReportFailure(ErrorType.NOT_SUPPORTED)
        }
    }

    /**
     * This capability emits no notifications.
     */
    override suspend fun sendCommand() = NotificationSource.None

    private suspend fun sendKey(remoteKey: RemoteKey): Outcome.Report = withContext(Dispatchers.IO) {
        // A missing trait or a missing command gives INTERNAL_ERROR, which keeps it apart from the
        // NOT_SUPPORTED returned for bad requests.
        val trait = getTrait() ?: return@withContext Outcome.Report.ReportFailure(ErrorType.INTERNAL_ERROR)
        val command = trait.getCommand("sendKey")
        if (command == null) {
            Logger.log("Command is not found. commandName=sendKey")
            return@withContext Outcome.Report.ReportFailure(ErrorType.INTERNAL_ERROR)
        }
        // For example, BACK sends a Bundle holding KeyEvent.KEYCODE_BACK under "keyCode".
        val parameters = bundleOf("keyCode" to remoteKey.keyCode)
        val result = command.execute(parameters)
        return@withContext if (result.isSuccess) {
            // On success the report echoes the key name, not the numeric code.
            Outcome.Report.ReportSuccess(TypedValue.EnumValue(remoteKey.keyName))
        } else {
            // The trait's own error type is translated into this module's ErrorType through the
            // resolver.
            Outcome.Report.ReportFailure(ErrorTypeMappings.ErrorTypeResolver.resolve(result.errorType))
        }
    }

    // The trait is looked up once and cached after a successful lookup.
    private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
        // When the lookup returns null, nothing is stored. Each later call then queries the
        // repository and logs again.
        return@withContext trait ?: run {
            trait = repository.getTrait("com.draratro.dtv.devicecontrolservice.trait.KEY_INPUT")
            if (trait == null) {
                Logger.log("Trait is not found. traitName=com.draratro.dtv.devicecontrolservice.trait.KEY_INPUT")
            }
            trait
        }
    }
}
