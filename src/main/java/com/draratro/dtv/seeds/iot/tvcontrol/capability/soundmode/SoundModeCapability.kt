/*
 * Exposes the TV sound mode as an enum capability and hands every operation to one strategy picked
 * once per instance: a V2 strategy that looks up a single trait by name, or a V1 fallback that
 * scans the repository's trait list. The pick happens in a flow shared eagerly in the given scope
 * with a replay of one, so each method awaits the same strategy through first(). Incoming enum
 * payloads are matched on SoundMode.value and sent to the device as dcsValue. Device values are
 * mapped back to SoundMode.value before they are returned. Command failures become an ErrorType
 * report plus a Toast.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.soundmode

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import app.tvcontrol.result.RemoteCapability.EnumCapability
import app.tvcontrol.result.DcsV1State
import app.tvcontrol.result.EnumSuccess
import app.tvcontrol.result.ErrorFailure as ErrorFailureDup
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome.Report
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteSource.ListSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.devicecontrolservice.core.trait.Trait as CoreTrait
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.EnumCommandProperty
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import repository.DeviceControlRepository
import app.capability2.NonceSecurityCapability
import logging.Logger
import androidx.core.os.bundleOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.withContext

/**
 * SoundMode Capabilityを提供するクラス.
 */
class SoundModeCapability(
    coroutineScope: CoroutineScope,
    private val context: Context,
    deviceControlRepository: DeviceControlRepositoryImpl
) : EnumCapability {
    /**
     * Narrows the concrete implementation to the DeviceControlRepository interface, which is the
     * only type the strategies take.
     */
    private val deviceControlRepository: DeviceControlRepository = deviceControlRepository

    /**
     * SoundModeStrategyを保持するFlow.
     * 1件のみキャッシュする.
     */
    private val strategyFlow: SharedFlow<SoundModeStrategy> = flow {
        // V2 is probed first; if its trait is unusable this instance is dropped and V1 is emitted
        // without checking V1, so the capability's isAvailable then reports V1's answer.
        val strategy = DcsV2Strategy(context, deviceControlRepository)
        if (!strategy.isAvailable()) {
            emit(DcsV1Strategy(context, deviceControlRepository))
        } else {
            emit(strategy)
        }
    }.shareIn(coroutineScope, SharingStarted.Eagerly, 1)

    override val name: CapabilityName = CapabilityName.SOUND_MODE

    /**
     * 取得可能プロパティの値リストを取得する.
     */
    private val props = object : ListSource {
        // Suspends until the strategy has been emitted, then returns its values already converted
        // to SoundMode.value names, or an empty list when the strategy cannot read them.
        override suspend fun fetchList(): List<String> {
            return strategyFlow.first().getValues()
        }

        // SET is the only command advertised for this capability.
        override fun fetch(): Set<CommandName> {
            return setOf(CommandName.SET)
        }
    }

    /**
     * Created once per capability and handed out unchanged by the status getter.
     */
    private val nonceSecurityCapability = NonceSecurityCapability()

    /**
     * DCSからSoundMode Traitが取得できる場合はSoundMode Capabilityを提供する
     *
     * @return 提供可能な場合はtrue、不可能な場合はfalse
     */
    override suspend fun isAvailable(): Boolean {
        // Availability is whatever the chosen strategy says, so a V1 fallback with no set command
        // makes the whole capability unavailable.
        return strategyFlow.first().isAvailable()
    }

    /**
     * SoundModeの現在の値をDCSから取得する.
     */
    override suspend fun fetchState(): Any {
        return strategyFlow.first().getState()
    }

    /**
     * 取得可能プロパティを返却する.
     */
    override val request: ListSource get() {
        return props
    }

    /**
     * セキュリティ状態を取得する.
     *
     * @return 常にnull
     */
    override val securityState: SecurityState? get() {
        return null
    }

    /**
     * 通知元となるステートのキーを返却する.
     */
    override suspend fun sendCommand(): Any {
        // Sends nothing to the device; it returns the chosen strategy's state key, a DcsV1State
        // for V1 or a StateKey of trait and state name for V2.
        return strategyFlow.first().getStateKey()
    }

    /**
     * SoundModeのstateを設定する.
     *
     * @param payloadValue Payloadオブジェクト
     * @return DCSへのコマンド実行結果に応じたReport.ReportSuccess/Report.ReportFailureオブジェクト
     */
    override suspend fun execute(payloadValue: Payload): Report {
        // Non-enum payloads are rejected before the strategy is awaited, so they never reach the
        // device.
        if (payloadValue !is Payload.TypedPayload.EnumPayload) {
            Logger.d("request is not supported. command=%s", payloadValue)
            return Report.ReportFailure(ErrorType.NOT_SUPPORTED)
        }

        // enumがサポートされているか判定する
        val soundMode = SoundMode.values().firstOrNull {
            it.value == payloadValue.valueHolder.value
        }
        // The match is on the public value, not dcsValue: "dolby_audio" finds DOLBY_AUDIO, while
        // "dolbyAudio" finds nothing and yields NOT_SUPPORTED.
        if (soundMode == null) {
            Logger.d("request is not supported. command=%s", payloadValue)
            return Report.ReportFailure(ErrorType.NOT_SUPPORTED)
        }

        // Only a known SoundMode gets this far, so the strategies do not validate their input.
        return strategyFlow.first().setSoundMode(soundMode)
    }

    override val status: Toggle get() {
        return nonceSecurityCapability
    }

    /**
     * Contract shared by both DCS variants; getState returns either an EnumSuccess or an
     * ErrorFailure as a plain value, while setSoundMode returns a Report.
     */
    interface SoundModeStrategy {
        suspend fun isAvailable(): Boolean
        suspend fun getState(): Any
        suspend fun getValues(): List<String>
        fun getStateKey(): Any
        suspend fun setSoundMode(soundMode: SoundMode): Report
    }

    /**
     * DCS V1向けの実装.
     */
    class DcsV1Strategy(
        private val context: Context,
        private val deviceControlRepository: DeviceControlRepository) : SoundModeStrategy {
        /**
         * 本Capabilityが利用する[Trait]をキャッシュする.
         */
        private val cachedTrait = AtomicReference<Trait?>()

        /**
         * 本Capabilityが利用する[Trait]を返却する.
         */
        private suspend fun getTrait(): Trait? {
            // A null lookup result is also stored, but get() then returns null and the next call
            // queries the repository again, so only a found trait stays cached.
            cachedTrait.get()?.let { return it }
            // V1 has no lookup by name, so it takes the first trait in the full list whose name
            // equals TRAIT_NAME.
            val trait = deviceControlRepository.getTraits()
                .firstOrNull { it.name == TRAIT_NAME }
            if (trait == null) {
                Logger.d("Trait is not found. trait=%s", TRAIT_NAME)
            }
            cachedTrait.set(trait)

            return trait
        }

        /**
         * SoundMode CapabilityがSoundMode Traitをサポートしているかを返却する.
         *
         * @return サポートする場合はtrue
         */
        override suspend fun isAvailable(): Boolean {
            // A null command list means unavailable. Otherwise availability is true only when the
            // set command name is in the list, e.g. a list without SET_SOUND_MODE gives false and
            // a log line.
            val commandNames = getCommandNames() ?: return false
            val isAvailable = commandNames.any {
                it == COMMAND_SET_SOUND_MODE_NAME
            }
            if (!isAvailable) {
                Logger.d("Command is not found. commandName=%s", COMMAND_SET_SOUND_MODE_NAME)
            }

            return isAvailable
        }

        /**
         * SoundMode Traitからのステートを返却する.
         * soundModeを取得する.
         *
         * @return 結果.
         */
        override suspend fun getState(): Any {
            // Reads the state on the IO dispatcher; the cast to BaseState is unchecked, so a state
            // of another type throws instead of returning an ErrorFailure.
            return withContext(Dispatchers.IO) {
                val stateValue = deviceControlRepository
                    .getState(TRAIT_NAME, STATE_NAME)
                    .let { it as BaseState }
                    .value

                // A non-string state value comes back as an INTERNAL_ERROR result rather than an
                // exception.
                val stateValueString = stateValue as? String
                if (stateValueString == null) {
                    Logger.d("state.value is not String. state.value=%s", stateValue)

                    return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
                }

                // Reverse mapping by dcsValue, e.g. device value "dolbyAudio" becomes EnumSuccess
                // holding "dolby_audio"; an unknown value gives INTERNAL_ERROR.
                val soundMode = SoundMode.values().firstOrNull { it.dcsValue == stateValueString }
                if (soundMode == null) {
                    Logger.d("value is not supported. value=%s", stateValueString)

                    return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
                }

                EnumSuccess(
                    TypedValue.EnumValue(soundMode.value)
                )
            }
        }

        /**
         * SoundMode Traitステートのキーを返却する.
         */
        override fun getStateKey(): Any {
            return DcsV1State(STATE_NAME)
        }

        /**
         * SoundMode Traitがサポートする値リストを返却する.
         *
         * @return SoundModeのリスト
         */
        override suspend fun getValues(): List<String> {
            // The enum command property's supported values are translated and unknown ones
            // dropped, e.g. ["standard", "dolbyAudio", "other"] gives ["standard", "dolby_audio"];
            // no property gives an empty list.
            val commandProperty = getCommandProperty() ?: return emptyList()

            return commandProperty.supportedValues.mapNotNull {
                SoundMode.values().firstOrNull { sound ->
                    sound.dcsValue == it
                }?.value
            }
        }

        /**
         * SoundMode Traitのステートにsetする.
         *
         * @param soundMode 設定値
         * @return 結果のレポート. 成功時には[TypedValue.EnumValue]のSoundModeを含んだ[Report.ReportSuccess]を、
         *         失敗時にはエラー情報を含んだ[Report.ReportFailure]を返す.
         */
        override suspend fun setSoundMode(soundMode: SoundMode): Report {
            return withContext(Dispatchers.IO) {
                // A missing trait fails with INTERNAL_ERROR and no Toast, unlike a failed command.
                val trait = getTrait() ?: return@withContext Report.ReportFailure(ErrorType.INTERNAL_ERROR)

                // The single bundle entry carries the device-side dcsValue, e.g. soundMode to
                // "dolbyAudio" for DOLBY_AUDIO.
                val command = Command(
                    trait,
                    COMMAND_SET_SOUND_MODE_NAME,
                    bundleOf( PARAMETER_NAME to soundMode.dcsValue )
                )

                val result = deviceControlRepository.execute(command)

                if (result.isSuccess) {
                    return@withContext Report.ReportSuccess(TypedValue.EnumValue(soundMode.value))
                }

                // V1 results are mapped through RESULT_ERROR_MAP, and any code missing from the
                // map becomes INTERNAL_ERROR. Only CONTENT_NOT_FOUND gets the sound-mode-specific
                // message.
                val errorType = ErrorTypeMappings.RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                val message = when (errorType) {
                    ErrorType.CONTENT_NOT_FOUND -> R.string.error_sound_mode_not_found
                    else -> R.string.error_command_common
                }
                // A Toast is shown on the main thread, so the call switches off IO just for it;
                // the failure report is returned after the Toast has been queued.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG)
                        .show()
                }

                Report.ReportFailure(errorType)
            }
        }

        /**
         * SoundMode Traitのコマンドリストを返却する.
         */
        private var commandNames: List<String>? = null
        /**
         * Caches any non-null list, including an empty one, in a plain field, so later changes on
         * the device are not seen; a null result is not kept and is fetched again next time.
         */
        private suspend fun getCommandNames(): List<String>? {
            commandNames?.let { return it }

            val newCommandNames = deviceControlRepository.getCommands(TRAIT_NAME)
            // apply stores the fetched list in the field and returns the same list.
            return newCommandNames.apply {
                commandNames = this
            }
        }

        /**
         * SoundMode TraitのCommandPropertyを返却する.
         */
        private var commandProperty: EnumCommandProperty? = null
        private suspend fun getCommandProperty(): EnumCommandProperty? {
            commandProperty?.let { return it }

            // A missing property is logged and returned as null without touching the cache, so the
            // next call queries again.
            val newCommandProperty = deviceControlRepository
                .getEnumCommandProperty(TRAIT_NAME, COMMAND_SET_SOUND_MODE_NAME)
                ?: run {
                    Logger.d("CommandProperty is not found. traitName=%s commandName=%s", TRAIT_NAME, COMMAND_SET_SOUND_MODE_NAME)
                    return@getCommandProperty null
                }

            return newCommandProperty.apply {
                commandProperty = this
            }
        }

        /**
         * V1 names: the trait and command use fully qualified identifiers, while the parameter and
         * the state share the name soundMode.
         */
        private companion object {
            /**
             * SoundMode Trait.
             */
            const val TRAIT_NAME = "com.draratro.dtv.iot.trait.SOUND_SETTING"

            /**
             * コマンド named 'SET_SOUND_MODE'.
             */
            const val COMMAND_SET_SOUND_MODE_NAME = "com.draratro.dtv.iot.command.SET_SOUND_MODE"

            /**
             * パラメータ named 'soundMode'.
             */
            const val PARAMETER_NAME = "soundMode"

            /**
             * ステート named 'soundMode'.
             */
            const val STATE_NAME = "soundMode"
        }
    }

    /**
     * DCS V2向けの実装.
     */
    class DcsV2Strategy(
        private val context: Context,
        private val deviceControlRepository: DeviceControlRepository) : SoundModeStrategy {
        /**
         * 本Capabilityが利用する[CoreTrait]をキャッシュする.
         */
        private val cachedTrait = AtomicReference<CoreTrait?>()

        /**
         * 本Capabilityが利用する[CoreTrait]を返却する.
         */
        private suspend fun getTrait(): CoreTrait? {
            cachedTrait.get()?.let { return it }
            // V2 asks the repository for the trait by name directly instead of scanning a list.
            val trait = deviceControlRepository.getTrait(TRAIT_NAME)
            if (trait == null) {
                Logger.d("Trait is not found. trait=%s", TRAIT_NAME)
            }
            cachedTrait.set(trait)

            return trait
        }

        /**
         * SoundMode CapabilityがSoundMode Traitをサポートしているかを判定する.
         *
         * @return サポートする場合はtrue
         */
        override suspend fun isAvailable(): Boolean {
            return withContext(Dispatchers.IO) {
                // Availability is the trait's own isAvailable; a missing trait means false.
                getTrait()?.isAvailable() ?: false
            }
        }

        /**
         * SoundMode Traitからのステートを取得する.
         * soundModeを取得する.
         *
         * @return 結果.
         */
        override suspend fun getState(): Any {
            return withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)

                // A missing trait, a missing state, a non-string value or an unknown value each
                // yield ErrorFailure with INTERNAL_ERROR, so callers cannot tell these cases
                // apart.
                val state = trait.getState(STATE_NAME)
                if (state == null) {
                    Logger.d("State is not found. stateName=%s", STATE_NAME)

                    return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
                }

                val stateValue = state.getStringValue()
                if (stateValue == null) {
                    Logger.d("state is not String. state=%s", state)

                    return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
                }

                val soundMode = SoundMode.values().firstOrNull { it.dcsValue == stateValue }
                if (soundMode == null) {
                    Logger.d("stateValue is not supported. stateValue=%s", stateValue)

                    return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
                }

                EnumSuccess(
                    TypedValue.EnumValue(soundMode.value)
                )
            }
        }

        /**
         * SoundMode Traitステートのキーを返却する.
         */
        override fun getStateKey(): Any {
            // V2 keys notifications by both trait name and state name.
            return StateKey(TRAIT_NAME, STATE_NAME)
        }

        /**
         * SoundModeのリスト(取得可能プロパティ)を返却する.
         *
         * @return SoundModeのリスト
         */
        override suspend fun getValues(): List<String> {
            return withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext emptyList()

                // The attribute is expected to hold an array of Bundles, each naming one mode
                // under the "id" key.
                val attribute = trait.getAttribute(ATTRIBUTE_NAME)
                if (attribute == null) {
                    Logger.d("Attribute is not found. id=%s", ATTRIBUTE_NAME)

                    return@withContext emptyList()
                }

                val attributeValue = attribute.getValues()
                if (attributeValue == null) {
                    Logger.d("Attribute is not ParcelableArray. attribute=%s", attribute)

                    return@withContext emptyList()
                }

                attributeValue.mapNotNull {
                    // The return exits withContext, not just this item, so one malformed entry
                    // empties the whole result, e.g. [{id: standard}, 5] gives an empty list. An
                    // unknown id is only skipped, as mapNotNull drops the null.
                    val item = it as? Bundle
                    if (item == null) {
                        Logger.d("item is not Bundle. item=%s", it)

                        return@withContext emptyList()
                    }

                    val id = item.getString(ATTRIBUTE_VALUE_ID)
                    if (id == null) {
                        Logger.d("id is not found. bundle=%s", item)

                        return@withContext emptyList()
                    }

                    SoundMode.values().firstOrNull { it.dcsValue == id }?.value
                }
            }
        }

        /**
         * SoundMode Traitのステートにsetする.
         *
         * @param soundMode 設定値
         * @return 結果のレポート. 成功時には[TypedValue.EnumValue]のSoundModeを含んだ[Report.ReportSuccess]を、
         *         失敗時にはエラー情報を含んだ[Report.ReportFailure]を返す.
         */
        override suspend fun setSoundMode(soundMode: SoundMode): Report {
            return withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext Report.ReportFailure(ErrorType.INTERNAL_ERROR)

                // V2 executes the command object taken from the trait instead of building a
                // Command for the repository; a missing command gives INTERNAL_ERROR with no
                // Toast.
                val command = trait.getCommand(COMMAND_SET_SOUND_MODE_NAME)
                if (command == null) {
                    Logger.d("Command is not found. commandName=%s", COMMAND_SET_SOUND_MODE_NAME)

                    return@withContext Report.ReportFailure(ErrorType.INTERNAL_ERROR)
                }

                val result = command.execute(bundleOf( PARAMETER_NAME to soundMode.dcsValue ))

                if (result.isSuccess) {
                    return@withContext Report.ReportSuccess(TypedValue.EnumValue(soundMode.value))
                }

                // V2 results use BASE_RESULT_ERROR_MAP rather than V1's map, again falling back to
                // INTERNAL_ERROR.
                val errorType = ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                val message = when (errorType) {
                    ErrorType.CONTENT_NOT_FOUND -> R.string.error_sound_mode_not_found
                    else -> R.string.error_command_common
                }
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG)
                        .show()
                }

                return@withContext Report.ReportFailure(errorType)
            }
        }

        /**
         * V2 names are short ids scoped to the trait; the state is currentSoundMode, while the
         * parameter stays soundMode as in V1.
         */
        private companion object {
            /**
             * SoundMode Trait.
             */
            const val TRAIT_NAME = "com.draratro.dtv.devicecontrolservice.trait.SOUND_MODE"

            /**
             * 取得可能stateのリスト named 'availableSoundModes'.
             */
            const val ATTRIBUTE_NAME = "availableSoundModes"
            /**
             * Key of the mode id inside each Bundle of the availableSoundModes attribute.
             */
            const val ATTRIBUTE_VALUE_ID = "id"

            /**
             * コマンド named 'setSoundMode'.
             */
            const val COMMAND_SET_SOUND_MODE_NAME = "setSoundMode"

            /**
             * ステート named 'currentSoundMode'.
             */
            const val STATE_NAME = "currentSoundMode"

            /**
             * パラメータ named 'soundMode'.
             */
            const val PARAMETER_NAME = "soundMode"
        }
    }

    /**
     * SoundModeのenum.
     */
    enum class SoundMode(val value: String, val dcsValue: String) {
        /**
         * value is the name used with callers and in payloads; dcsValue is the form sent to and
         * read from the device.
         */
        STANDARD("standard", "standard"),
        DIALOG("dialog", "dialog"),
        CINEMA("cinema", "cinema"),
        MUSIC("music", "music"),
        SPORTS("sports", "sports"),
        /**
         * The only entry whose two forms differ: "dolby_audio" for callers, "dolbyAudio" on the
         * device.
         */
        DOLBY_AUDIO("dolby_audio", "dolbyAudio")
    }
}
