/*
 * Translates between gRPC control-device messages and the capabilities stored in a
 * CapabilitiesHolder. Every public method resolves a CapabilityName by matching the enum's value
 * against an incoming string, then looks the capability up in
 * capabilitiesHolder.getHecCapabilities(). The nonce checks scan a request and stop at the first
 * capability whose Security asks for "nonce". processCapabilities turns every capability into
 * Props, serialises the list to JSON with Moshi, and places it in a GetCapabilitiesResponse.
 * processCommands converts each command into a Payload and executes it, and processGetState wraps
 * fetched states in ControlState. Only the holder and the adapter are kept as state, so the
 * methods need no call order.
 */
package com.draratro.dtv.seeds.iot.hec.capability

import app.tvcontrol.result.BoolSuccess
import app.tvcontrol.result.EnumSuccess
import app.tvcontrol.result.Outcome.FailureOutcome
import app.tvcontrol.result.Outcome.ValueOutcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability.EnumCapability
import app.tvcontrol.result.RemoteCapability.IntCapability
import app.tvcontrol.result.RemoteCapability.MarkerCapability
import app.tvcontrol.result.RemoteCapability.SimpleCapability
import app.tvcontrol.result.Result2.ErrorHolder
import app.tvcontrol.result.Result2.Outcome.SuccessOutcome as IntSuccess
import app.tvcontrol.result.StructuredSuccess
import app.tvcontrol.result.TypedValue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.Security
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.CapabilityType
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommand
import jp.co.draratro.hes.ssh.controldevice.v1.GetCapabilitiesResponse as CapabilitiesResponse
import jp.co.draratro.hes.ssh.controldevice.v1.BoolValue
import jp.co.draratro.hes.ssh.controldevice.v1.CommandOuterClass.Command.CommandType.CMD_TYPE_PLUS
import jp.co.draratro.hes.ssh.controldevice.v1.CommandOuterClass.Command.CommandType.CMD_TYPE_POST
import jp.co.draratro.hes.ssh.controldevice.v1.CommandOuterClass.Command.CommandType.CMD_TYPE_SET
import jp.co.draratro.hes.ssh.controldevice.v1.CommandOuterClass.Command.CommandType.CMD_TYPE_TOGGLE
import jp.co.draratro.hes.ssh.controldevice.v1.ControlState
import jp.co.draratro.hes.ssh.controldevice.v1.EnumValue
import jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandRequest
import jp.co.draratro.hes.ssh.controldevice.v1.GetStatesRequest
import jp.co.draratro.hes.ssh.controldevice.v1.IntValue
import jp.co.draratro.hes.ssh.controldevice.v1.StringValue
import kotlinx.coroutines.coroutineScope
import logging.Logger

/**
 * gRPC形式のCapability情報と内部Capabilityモデルの変換を担う
 */
class CapabilityProcessor(private val capabilitiesHolder: CapabilitiesHolder) {

    /**
     * Built once per processor from a default Moshi.Builder and reused by every
     * processCapabilities call.
     */
    private val capabilitiesAdapter: JsonAdapter<Capabilities> = Moshi.Builder()
        .build().adapter(Capabilities::class.java)

    /**
     * ExecCommandRequestのnonce認証要否を判定します
     *
     * @param request 判定対象のリクエスト
     * @return nonce認証が必要なCapabilityが含まれる場合true、Capabilityの情報を特定できない場合は失敗
     */
    suspend fun isNonceVerificationRequired(request: ExecCommandRequest): Result<Boolean> {
        val commandsList = request.commandsList
        // An empty command list needs no nonce, so this is a success with false, not a failure.
        if (commandsList.isEmpty()) {
            return Result.success(false)
        }
        // Commands are checked in order and the first decisive one ends the scan. For example,
        // with [A without nonce, B with nonce, C unknown] the result is success(true), because C
        // is never reached. With [C unknown, B with nonce] the result is a failure.
        commandsList.forEach {
            // Linear search over all CapabilityName constants. Because forEach is inline, the
            // return in the elvis exits the whole function, not only the lambda.
            val capabilityName = CapabilityName.values().firstOrNull { capabilityName ->
                capabilityName.value == it.grpcCommandName
            } ?: return Result.failure(Throwable("capabilityName is not found. gRpcCommandName=${it.grpcCommandName}"))

            // The holder's map is fetched again for each command, and a name with no registered
            // capability fails the whole check.
            val retCapability = capabilitiesHolder.getHecCapabilities()[capabilityName]
            val capability = retCapability
                ?: return Result.failure(Throwable("capability is not found. capabilityName=${capabilityName}"))

            // Every registered capability must carry a securityState, because a null value throws
            // here instead of producing a failure Result.
            val securityState = capability.securityState!!
            val commonSecurity = Security.create(
                securityState.requestType,
                securityState.privacyType
            )

            // Security.create may give null, which counts as no nonce here. Only the
            // execCommandRequest setting is consulted for this request kind.
            if (commonSecurity?.execCommandRequest == "nonce") {
                return Result.success(true)
            }
        }

        return Result.success(false)
    }

    /**
     * GetStatesRequestのnonce認証要否を判定します
     *
     * @param request 判定対象のリクエスト
     * @return nonce認証が必要なCapabilityが含まれる場合true、Capabilityの情報を特定できない場合は失敗
     */
    suspend fun isNonceVerificationRequired(request: GetStatesRequest): Result<Boolean> {
        // Same scan as the ExecCommandRequest variant, but the requested names are matched
        // directly.
        val capabilitiesList = request.namesList
        if (capabilitiesList.isEmpty()) {
            return Result.success(false)
        }
        capabilitiesList.forEach {
            val capabilityName = CapabilityName.values().firstOrNull { capabilityName ->
                capabilityName.value == it
            } ?: return Result.failure(Throwable("capabilityName is not found. name=${it}"))

            val retCapability = capabilitiesHolder.getHecCapabilities()[capabilityName]
            val capability = retCapability
                ?: return Result.failure(Throwable("capability is not found. capabilityName=${capabilityName}"))

            val securityState = capability.securityState!!
            val commonSecurity = Security.create(
                securityState.requestType,
                securityState.privacyType
            )

            // This variant reads the getStatesRequest setting, so one capability can need a nonce
            // for commands but not for state reads.
            if (commonSecurity?.getStatesRequest == "nonce") {
                return Result.success(true)
            }
        }

        return Result.success(false)
    }

    /**
     * CapabilityModel中の全Capabilityについて、コマンド・実行可否等の情報を取得し、Message形式に変換して返します
     * @return Capabilityのコマンド・実行可否等の情報
     */
    suspend fun processCapabilities(): CapabilitiesResponse = coroutineScope {
        val processedCapabilities = ArrayList<Capability>()
        // The output list follows the iteration order of the holder's map.
        capabilitiesHolder.getHecCapabilities().values.forEach { capability ->
            val request = capability.request

            // コマンド一覧の取得
            val commands = request.fetch().map {
                // One-to-one mapping from CommandName to MessageCommand. The when has no else, so
                // a new CommandName constant will not compile until it gets a branch.
                when (it) {
                    CommandName.SET -> MessageCommand.SET
                    CommandName.PLUS -> MessageCommand.PLUS
                    CommandName.TOGGLE -> MessageCommand.TOGGLE
                    CommandName.POST -> MessageCommand.POST
                }
            }

            // The when has no else, so it compiles only while these four subtypes cover every
            // capability.
            val capabilityType = when (capability) {
                is SimpleCapability -> CapabilityType.BOOL
                is EnumCapability -> CapabilityType.ENUM
                is IntCapability -> CapabilityType.INT
                is MarkerCapability -> CapabilityType.ANY
            }

            // bool, int, enum, markerに応じてProps部を作成
            val props = when (capability) {
                // boolの場合
                is SimpleCapability -> {
                    // Every branch derives isAllowed, isRequired and security the same way. Only
                    // the enum branch adds candidates, and only the int branch adds min, max and
                    // step.
                    val securityState = capability.securityState!!
                    val isAllowed = securityState.isAllowed()
                    val isRequired = securityState.isRequired()
                    val securityIotType = Security.create(
                        securityState.requestType,
                        securityState.privacyType
                    )
                    Props(
                        commands = commands,
                        isAllowed = isAllowed,
                        isRequired = isRequired,
                        security = securityIotType
                    )
                }
                // Enumの場合
                is EnumCapability -> {
                    // The candidate values for an enum capability come from its request's
                    // fetchList.
                    val candidates = capability.request.fetchList()
                    val securityState = capability.securityState!!
                    val isAllowed = securityState.isAllowed()
                    val isRequired = securityState.isRequired()
                    val securityIotType = Security.create(
                        securityState.requestType,
                        securityState.privacyType
                    )
                    Props(
                        commands = commands,
                        candidates = candidates,
                        isAllowed = isAllowed,
                        isRequired = isRequired,
                        security = securityIotType
                    )
                }
                // intの場合
                is IntCapability -> {
                    val countRequest = capability.request
                    // min comes from fetchCountSecond, max from fetchCountThird and step from
                    // fetchCountFirst; keep this pairing when editing.
                    val min = countRequest.fetchCountSecond()
                    val max = countRequest.fetchCountThird()
                    val step = countRequest.fetchCountFirst()
                    val securityState = capability.securityState!!
                    val isAllowed = securityState.isAllowed()
                    val isRequired = securityState.isRequired()
                    val securityIotType = Security.create(
                        securityState.requestType,
                        securityState.privacyType
                    )
                    Props(
                        commands = commands,
                        min = min, max = max, step = step,
                        isAllowed = isAllowed,
                        isRequired = isRequired,
                        security = securityIotType
                    )
                }
                // markerの場合
                is MarkerCapability -> {
                    val securityState = capability.securityState!!
                    val isAllowed = securityState.isAllowed()
                    val isRequired = securityState.isRequired()
                    val securityIotType = Security.create(
                        securityState.requestType,
                        securityState.privacyType
                    )
                    Props(
                        commands = commands,
                        isAllowed = isAllowed,
                        isRequired = isRequired,
                        security = securityIotType
                    )
                }
            }
            // capabilityNameと組み合わせて追加
            val processedCapability =
                Capability(capability.name, capabilityType, props)
            // Each capability contributes exactly one entry, keyed by its own name rather than by
            // the map key.
            processedCapabilities.add(processedCapability)
        }

        // Message形式に変換して返却
        val result = capabilitiesAdapter.toJson(Capabilities(processedCapabilities))
        // The JSON text is carried as the capabilities field of the response message.
        val messageResult = CapabilitiesResponse.newBuilder().setCapabilities(result).build()
        // Logs the whole serialised JSON on every call.
        Logger.log("ControlCommandProcessor#ProcessedCapabilities $result")
        return@coroutineScope messageResult
    }

    /**
     * Message形式のGrpcコマンドを解釈し、Capabilityの実行を行います
     *
     * @param request Message形式のGrpcコマンド
     * @return 全コマンド成功でtrue、1つでも失敗すればfalse
     */
    suspend fun processCommands(request: ExecCommandRequest): Boolean = coroutineScope {
        // 全てのGrpcCommandを実行し、成否の配列にする
        val commandResults = request.commandsList.map { gRpcCommand ->
            // Message形式のcommandから、内部形式のcapabilityNameを選定
            val capabilityName = CapabilityName.values().firstOrNull { it.value == gRpcCommand.grpcCommandName } ?: run {
                // Unknown command names are logged and recorded as false, and processing continues
                // with the next command.
                Logger.log("capabilityName is not found. name=${gRpcCommand.grpcCommandName}")
                return@map false
            }

            // CapabilitiesHolderより該当するcapabilityを取得
            val capability = capabilitiesHolder.getHecCapabilities()[capabilityName] ?: run {
                Logger.log("capability is not found. capabilityName=${capabilityName}")
                // A known name without a registered capability also counts as one failed command,
                // not as an abort.
                return@map false
            }

            // commandTypeとvalueより内部コマンド形式に変換
            val payload: Payload? = when (gRpcCommand.commandType) {
                // For SET, presence is tested in the order bool, int, enum, any, and the first
                // present value decides the payload type.
                CMD_TYPE_SET -> when {
                    gRpcCommand.hasBoolValue() -> Payload.TypedPayload.BoolPayload(
                        TypedValue.BoolValue(gRpcCommand.boolValue.value)
                    )
                    gRpcCommand.hasIntValue() -> Payload.TypedPayload.IntPayload(
                        TypedValue.IntValue(gRpcCommand.intValue.value)
                    )
                    gRpcCommand.hasEnumValue() -> Payload.TypedPayload.EnumPayload(
                        TypedValue.EnumValue(gRpcCommand.enumValue.value)
                    )
                    // An any value is passed on as a string object value.
                    gRpcCommand.hasAnyValue() -> Payload.TypedPayload.AnyPayload(
                        TypedValue.ObjectValue.StringValue(gRpcCommand.anyValue.value)
                    )
                    else -> null
                }
                // PLUS accepts only an int value; any other value gives no payload.
                CMD_TYPE_PLUS -> if (gRpcCommand.hasIntValue()) {
                    Payload.NumericPayload.NumericIntPayload(
                        TypedValue.IntValue(gRpcCommand.intValue.value)
                    )
                } else null
                // TOGGLE and POST produce no payload, so they end in the unsupported branch below
                // and count as failed.
                CMD_TYPE_TOGGLE, CMD_TYPE_POST -> null
                else -> null
            }

            if (payload != null) {
                // ValueOutcome is success. FailureOutcome is logged with its errorType, and any
                // other outcome is also false.
                when (val re = capability.execute(payload)) {
                    // 成功
                    is ValueOutcome -> true
                    // 失敗
                    is FailureOutcome -> {
                        Logger.log("executeCommand is failed. capabilityName=$capabilityName type=${gRpcCommand.commandType} errorType=${re.errorType}")
                        false
                    }
                    else -> false
                }
            } else {
                // Logs which value kinds were present, to show why no payload could be built.
                Logger.log("gRpcCommand is not supported. capabilityName=$capabilityName type=${gRpcCommand.commandType} hasBoolValue=${gRpcCommand.hasBoolValue()} hasIntValue=${gRpcCommand.hasIntValue()} hasEnumValue=${gRpcCommand.hasEnumValue()}")
                // Unlike the nonce checks, map runs every command even after a failure. all() over
                // [true, false, true] gives false, and over an empty list it gives true.
                false
            }
        }

        // 成否の配列が全て成功(true)の場合に成功を返却
        commandResults.all { it }
    }

    /**
     * 指定されたCapabilityの状態をgRPCフォーマットに整形して返します
     *
     * @param name 対象のCapabilityName
     * @return 指定されたCapabilityの状態、取得失敗の場合null
     */
    suspend fun processGetState(name: CapabilityName): ControlState? = coroutineScope {
        // CapabilitiesHolderより該当するcapabilityを取得
        val retCapability = capabilitiesHolder.getHecCapabilities()[name]
        // A name missing from the holder returns null from the whole coroutineScope block, not
        // only from run.
        val capability = retCapability
            ?: run {
                Logger.log(
                    "capability is not found. capabilityName=${name}"
                )
                return@coroutineScope null
            }
        // Each success kind maps to the matching ControlState value field, named with
        // capability.name.value. Error and unknown results become null.
        when (val state = capability.fetchState()) {
            is BoolSuccess -> ControlState.newBuilder()
                .setName(capability.name.value)
                .setBoolValue(
                    BoolValue.newBuilder()
                        .setValue(state.valueHolder.value)
                        .build()
                ).build()
            is EnumSuccess -> ControlState.newBuilder()
                .setName(capability.name.value)
                .setEnumValue(
                    EnumValue.newBuilder()
                        .setValue(state.valueHolder.value)
                        .build()
                ).build()
            is IntSuccess -> ControlState.newBuilder()
                .setName(capability.name.value)
                .setIntValue(
                    IntValue.newBuilder()
                        .setValue(state.valueHolder.value)
                        .build()
                ).build()
            // 特殊な値の場合のみ、StringValueに変換
            is StructuredSuccess -> {
                // Structured values are sent as text. A JSON object uses its toString, a string
                // value is passed through, and anything else uses the holder's toString.
                val valueStr = when (val value = state.valueHolder) {
                    is TypedValue.ObjectValue.JsonObjectValue -> value.value.toString()
                    is TypedValue.ObjectValue.StringValue -> value.value
                    else -> value.toString()
                }
                ControlState.newBuilder()
                    .setName(capability.name.value)
                    .setStringValue(StringValue.newBuilder().setValue(valueStr).build())
                    .build()
            }
            is ErrorHolder -> {
                // The log prints the capability object, not the error details.
                Logger.log(
                    "getState is failed. capability=$capability"
                )
                return@coroutineScope null
            }
            else -> null
        }
    }

    /**
     * 対象のcapabilityの状態をメッセージ形式でリスト型に積み替え、返却します。
     */
    suspend fun processGetState(request: GetStatesRequest): List<ControlState> = coroutineScope {
        val controlStates = ArrayList<ControlState>()
        // Names are processed in request order. For ["a", "x", "b"] where "x" is no CapabilityName
        // and fetching "b" fails, the result holds only the state of "a".
        request.namesList.forEach { name ->
            Logger.log("ControlDeviceService GetStatesRequest: %s", "name: $name")
            val capabilityName = CapabilityName.values().firstOrNull {
                it.value == name
            } ?: return@forEach
            // A null from the single-name overload, for a missing capability or a failed fetch, is
            // dropped, so the list may be shorter than namesList.
            processGetState(capabilityName)?.let { state ->
                controlStates.add(state)
            }
        }

        // The result is a fresh list built on each call.
        return@coroutineScope controlStates
    }

}
