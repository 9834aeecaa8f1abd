/*
 * Bridges the app's cloud interface to the seeds cloud service. Each method turns domain models
 * into request bodies, runs one service call, and maps the reply back into domain models wrapped
 * in DataResult. Every authenticated call goes through ExecuteApiWrapper.executeWithRetry, which
 * hands the block a token that bearerHeader turns into an Authorization value. The wrapper's own
 * DataResult then picks the Success or Failure branch. Anything thrown by the wrapper or the block
 * is caught and returned as DataResult.Failure, so callers get failures as values rather than
 * exceptions. Replies are filtered before mapping, dropping capabilities without a name and
 * devices without a type.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud

import app.account.Account as Account2
import app.account.AccountRepository
import android.content.Context
import app.cloud.CloudApi
import app.cloud.CloudStatus
import app.cloud.SeedsCloudApi
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.DeviceType
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data.CapabilityInformation
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data.CapabilityInformationList
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data.DeviceInformation
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data.DeviceInfosInfoForPatch
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data.DeviceInfosInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.AttributesInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.AttributesInformationContainer
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.CredentialInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.CredentialsInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.MessagesResultInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.ReportInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.Result
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.StateInformation
import common.DataResult
import deviceregistration.Attributes
import deviceregistration.Capability
import deviceregistration.CredentialToken
import deviceregistration.Device
import deviceregistration.DeviceInfos
import java.time.Instant
import java.time.format.DateTimeFormatter
import app.messages.MessagesResult

/**
 * The Context is used only during construction, to read the status host; it is not kept as a
 * field.
 */
class IotSeedRepositoryImpl(
    context: Context,
    private val credentialSource: AccountRepository,
    private val apiWrapper: ExecuteApiWrapper,
    private val seedsService: SeedsCloudApi,
) : CloudApi {

    /**
     * Read once from string resources at construction, so a different host needs a new instance.
     * getStatus sends every status request to this host.
     */
    private val statusApiHost: String = context.getString(R.string.status_api_host)

    /**
     * Calls the service directly rather than through the retry wrapper, so there is no token and
     * no retry. Any thrown error becomes a Failure carrying it.
     */
    override suspend fun getStatus() = try {
        val status = seedsService.getStatus(statusApiHost)

        // Copies only the auth and iot flags of the reply into the domain CloudStatus.
        DataResult.Success(CloudStatus(status.auth, status.iot))
    } catch (throwable: Throwable) {
        DataResult.Failure(throwable)
    }

    /**
     * A device with a null deviceType is refused before any network call. Otherwise the type is
     * only checked for presence: the request always declares DeviceType.TV, whatever non-null type
     * the model holds.
     */
    override suspend fun updateDevice(account: Account2, device: Device) =
        if (device.deviceType == null) {
            DataResult.Failure(Exception("Unknown device type."))
        } else when (val result = try {
            // The request is rebuilt field by field from the model. Nested attributes and
            // credentials stay null when the model's are null, and credentials carry an FCM token
            // only when one is present.
            apiWrapper.executeWithRetry(account) { _, token ->
                seedsService.registerDevice(
                    bearer = token.bearerHeader(),
                    deviceInformation = DeviceInformation(
                        deviceId = device.deviceId,
                        deviceType = DeviceType.TV,
                        deviceInfos = DeviceInfosInformation(
                            name = device.deviceInfos.name,
                            manufacturerName = device.deviceInfos.manufacturerName,
                            softwareVersion = device.deviceInfos.softwareVersion,
                            firmwareVersion = device.deviceInfos.firmwareVersion,
                            modelName = device.deviceInfos.modelName,
                            locale = device.deviceInfos.locale,
                            segmentName = device.deviceInfos.segmentName,
                            destination = device.deviceInfos.destination
                        ),
                        capabilities = device.capabilities.map { CapabilityInformation.ModelMapper.fromModel(it) },
                        attributes = device.attributes?.let {
                            AttributesInformation(
                                language = it.language,
                                deviceRegion = it.deviceRegion,
                                packageRegion = it.packageRegion,
                                deviceUniqueId = it.deviceUniqueId,
                                modelNumber = it.modelNumber,
                                interfaceVersion = it.interfaceVersion
                            )
                        },
                        credentials = device.credentials?.let { credentials ->
                            CredentialsInformation(
                                fcmTokenCredentialInformation = credentials.fcmTokenCredential?.let {
                                    CredentialInformation.FcmToken(
                                        token = it.token
                                    )
                                }
                            )
                        },
                        createdAt = device.createdAt,
                        updatedAt = device.updatedAt,
                        states = device.states,
                    )
                )
            }
        } catch (throwable: Throwable) {
            // Turns anything thrown during the call into a Failure, so the when below handles it
            // like a failure the wrapper returned itself.
            DataResult.Failure(throwable)
        }) {
            is DataResult.Success -> {
                val data = result.data
                // The reply is checked as well. A device returned without a type is reported as a
                // failure even though the call succeeded, so toModel only ever sees a reply with a
                // type.
                if (data.deviceType == null) {
                    DataResult.Failure(Exception("Unknown device type."))
                } else {
                    DataResult.Success(data.toModel())
                }
            }
            is DataResult.Failure -> DataResult.Failure(result.throwable)
        }


    /**
     * Sends an unregister request for deviceId and discards the reply body. Success carries Unit,
     * so callers learn only whether the call worked.
     */
    override suspend fun getDevice(account: Account2, deviceId: String) =
        when (val result = try {
            apiWrapper.executeWithRetry(account) { _, token ->
                seedsService.unregisterDevice(
                    bearer = token.bearerHeader(),
                    deviceId = deviceId
                )
            }
        } catch (throwable: Throwable) {
            DataResult.Failure(throwable)
        }) {
            is DataResult.Success -> DataResult.Success(Unit)
            is DataResult.Failure -> DataResult.Failure(result.throwable)
        }

    /**
     * Reports the outcome of a message assignment to the host given on each call, then returns the
     * server's reply as a MessagesResult.
     */
    override suspend fun sendMessagesResult(
        account: Account2,
        assignmentId: String,
        messageApiHost: String,
        result: MessagesResult
    ) = when (
        val apiResult = try {
            apiWrapper.executeWithRetry(account) { _, token ->
                val timestamp: String = DateTimeFormatter.ISO_INSTANT.format(Instant.now())
                // With no reports on the input, reports stays null. A report with null states
                // keeps states null rather than empty.
                val reportInformation = result.reports?.let {
                    ReportInformation(
                        changes = it.changes,
                        states = it.states?.map { state ->
                            StateInformation(
                                name = state.name,
                                value = state.value
                            )
                        }
                    )
                }

                // On success the error is forced to null even if the input carried one. On failure
                // the input's error is passed through.
                val messagesResultInformation = if (result.result) {
                    MessagesResultInformation(
                        deviceId = result.deviceId,
                        result = Result.SUCCESS,
                        error = null,
                        reports = reportInformation,
                        timestamp = timestamp
                    )
                } else {
                    MessagesResultInformation(
                        deviceId = result.deviceId,
                        result = Result.FAILURE,
                        error = result.error,
                        reports = reportInformation,
                        timestamp = timestamp
                    )
                }
                // A report with an empty states or changes list is not sent at all
                val filteredReportInformation =
                    if (messagesResultInformation.reports?.states?.isEmpty() != true && messagesResultInformation.reports?.changes?.isEmpty() != true) {
                        // Kept as is only when neither list is empty. A null list counts as not
                        // empty, so a report whose states and changes are both null is still sent.
                        messagesResultInformation
                    } else {
                        // Example: states [] with changes ["x"] makes the states check fail. This
                        // copy then keeps deviceId, result, error and timestamp but sets reports
                        // to null.
                        MessagesResultInformation(
                            deviceId = messagesResultInformation.deviceId,
                            result = messagesResultInformation.result,
                            error = messagesResultInformation.error,
                            reports = null,
                            timestamp = messagesResultInformation.timestamp
                        )
                    }

                // Host and path are joined without adding a separator, so a host ending in a slash
                // yields a double slash. An assignmentId of "a1" gives the host followed by
                // "/messages/a1/result".
                val url = messageApiHost +
                        "/messages/message_id/result".replace("message_id", assignmentId)

                seedsService.sendMessagesResult(
                    bearer = token.bearerHeader(),
                    result = filteredReportInformation,
                    url = url
                )
            }
        } catch (throwable: Throwable) {
            DataResult.Failure(throwable)
        }) {
        is DataResult.Success -> {
            val data = apiResult.data
            // The domain result is rebuilt from the server's reply, not from the request, so the
            // caller sees the server's result, error and reports. buildReport runs only when
            // reports is present.
            if (data.result == Result.SUCCESS) {
                DataResult.Success(
                    MessagesResult(
                        data.deviceId,
                        true,
                        null,
                        data.reports?.buildReport()
                    )
                )
            } else {
                DataResult.Success(
                    MessagesResult(
                        data.deviceId,
                        false,
                        data.error,
                        data.reports?.buildReport()
                    )
                )
            }
        }
        is DataResult.Failure -> DataResult.Failure(apiResult.throwable)
    }

    /**
     * Fetches the capabilities stored for the account's own device id.
     */
    override suspend fun listDevices(account: Account2) = when (val result = try {
        apiWrapper.executeWithRetry(account) { _, token ->
            seedsService.getCapabilities(
                bearer = token.bearerHeader(),
                deviceId = account.deviceId
            )
        }
    } catch (throwable: Throwable) {
        DataResult.Failure(throwable)
    }) {
        is DataResult.Success -> DataResult.Success(
            result.data.capabilities
                ?.filterNot { it.name == null }
                ?.map { it.toModel() }.orEmpty().toList()
        )
        is DataResult.Failure -> DataResult.Failure(result.throwable)
    }

    /**
     * Sends the given attributes for the account's device and returns the attributes echoed back
     * by the server. The container's second field is sent as null.
     */
    override suspend fun createOrder(account: Account2, attributes: Attributes) =
        when (val result = try {
            apiWrapper.executeWithRetry(account) { _, token ->
                seedsService.updateAttributes(
                    bearer = token.bearerHeader(),
                    deviceId = account.deviceId,
                    body = AttributesInformationContainer(
                        attributes = AttributesInformation(
                            language = attributes.language,
                            deviceRegion = attributes.deviceRegion,
                            packageRegion = attributes.packageRegion,
                            deviceUniqueId = attributes.deviceUniqueId,
                            modelNumber = attributes.modelNumber,
                            interfaceVersion = attributes.interfaceVersion
                        ),
                        null
                    )
                )
            }
        } catch (throwable: Throwable) {
            DataResult.Failure(throwable)
        }) {
            is DataResult.Success -> DataResult.Success(
                Attributes(
                    result.data.attributes.language,
                    result.data.attributes.deviceRegion,
                    result.data.attributes.packageRegion,
                    result.data.attributes.deviceUniqueId,
                    result.data.attributes.modelNumber,
                    result.data.attributes.interfaceVersion
                )
            )
            is DataResult.Failure -> DataResult.Failure(result.throwable)
        }

    /**
     * Patches only the device-infos part of the account's device and returns the server's copy of
     * it.
     */
    override suspend fun submitSession(
        account: Account2,
        deviceInfos: DeviceInfos
    ) =
        when (val result = try {
            apiWrapper.executeWithRetry(account) { _, token ->
                seedsService.updateDeviceInfo(
                    bearer = token.bearerHeader(),
                    deviceId = account.deviceId,
                    body = DeviceInfosInfoForPatch(
                        deviceInfos = DeviceInfosInformation(
                            name = deviceInfos.name,
                            manufacturerName = deviceInfos.manufacturerName,
                            softwareVersion = deviceInfos.softwareVersion,
                            firmwareVersion = deviceInfos.firmwareVersion,
                            modelName = deviceInfos.modelName,
                            locale = deviceInfos.locale,
                            segmentName = deviceInfos.segmentName,
                            destination = deviceInfos.destination
                        )
                    )
                )
            }
        } catch (throwable: Throwable) {
            DataResult.Failure(throwable)
        }) {
            is DataResult.Success -> DataResult.Success(
                DeviceInfos(
                    result.data.deviceInfos.name,
                    result.data.deviceInfos.manufacturerName,
                    result.data.deviceInfos.softwareVersion,
                    result.data.deviceInfos.firmwareVersion,
                    result.data.deviceInfos.modelName,
                    result.data.deviceInfos.locale,
                    result.data.deviceInfos.segmentName,
                    result.data.deviceInfos.destination
                )
            )
            is DataResult.Failure -> DataResult.Failure(result.throwable)
        }

    /**
     * Registers a push credential under credentialKey for the device and returns the token the
     * server stored.
     */
    override suspend fun uploadFile(
        account: Account2,
        credentialKey: String,
        token: CredentialToken
    ) = when (val result = try {
        // Unlike the other calls, the device id comes from the account the wrapper passes into the
        // block, not from the account parameter.
        apiWrapper.executeWithRetry(account) { requestAccount, requestBearer ->
            val credentialToken = when (token) {
                is CredentialToken.FcmToken -> CredentialInformation.FcmToken(token = token.token)
            }
            // The when above has a single FcmToken branch. As an expression it must be exhaustive,
            // so a new CredentialToken subtype fails to compile until it is mapped there.
            seedsService.registerCredentials(
                bearer = requestBearer.bearerHeader(),
                deviceId = requestAccount.deviceId,
                credentialKey = credentialKey,
                body = credentialToken
            )
        }
    } catch (throwable: Throwable) {
        DataResult.Failure(throwable)
    }) {
        is DataResult.Success -> DataResult.Success(
            CredentialToken.FcmToken(
                result.data.token
            )
        )
        is DataResult.Failure -> DataResult.Failure(result.throwable)
    }

    /**
     * Lists the devices visible to the account's token. Devices with no type are dropped before
     * toModel, and a missing list gives an empty one.
     */
    override suspend fun listGroups(account: Account2) = when (val result = try {
        apiWrapper.executeWithRetry(account) { _, token ->
            seedsService.listGroups(
                bearer = token.bearerHeader()
            )
        }
    } catch (throwable: Throwable) {
        DataResult.Failure(throwable)
    }) {
        is DataResult.Success -> DataResult.Success(
            result.data.devices
                ?.filterNot { it.deviceType == null }
                ?.map { it.toModel() }.orEmpty()
        )
        is DataResult.Failure -> DataResult.Failure(result.throwable)
    }

    /**
     * Sends the full capability list for the account's device and returns the server's resulting
     * list, filtered the same way as listDevices.
     */
    override suspend fun updateDevices(
        account: Account2,
        capabilities: List<Capability>
    ) =
        when (val result = try {
            apiWrapper.executeWithRetry(account) { _, token ->
                seedsService.updateCapabilities(
                    bearer = token.bearerHeader(),
                    deviceId = account.deviceId,
                    body = CapabilityInformationList(
                        capabilities = capabilities.map { CapabilityInformation.ModelMapper.fromModel(it) }
                    )
                )
            }
        } catch (throwable: Throwable) {
            DataResult.Failure(throwable)
        }) {
            is DataResult.Success -> DataResult.Success(
                result.data.capabilities
                    ?.filterNot { it.name == null }
                    ?.map { it.toModel() }.orEmpty().toList()
            )
            is DataResult.Failure -> DataResult.Failure(result.throwable)
        }

    companion object {
        /**
         * Extension on String: a token "abc" becomes "Bearer abc". Because it sits in the
         * companion, every method above can call it on a token without qualification.
         */
        fun String.bearerHeader() = "Bearer $this"
    }
}
