/*
 * Contract for the app's cloud calls, declared as Kotlin suspend functions seen from Java. Each
 * method takes a trailing Continuation and returns Object, which is either the value or a
 * suspension marker. Every call except getStatus is made for an Account, and each result is
 * wrapped in DataResult, so success and failure travel through the same type.
 */
package app.cloud;

import java.util.List;

import app.account.Account;

import app.messages.MessagesResult;

import common.DataResult;

import deviceregistration.Attributes;
import deviceregistration.Capability;
import deviceregistration.CredentialToken;
import deviceregistration.Device;
import deviceregistration.DeviceInfos;

import kotlin.coroutines.Continuation;

public interface CloudApi {
    Object updateDevice(Account account, Device deviceInfo, Continuation<? super DataResult<Device>> continuation);

    Object getDevice(Account account, String deviceId, Continuation<? super DataResult<kotlin.Unit>> continuation);

    Object sendMessagesResult(Account account, String tvModelNumber, String tvSerialNumber, MessagesResult device, Continuation<? super DataResult<MessagesResult>> continuation);

    Object listDevices(Account account, Continuation<? super DataResult<? extends List<Capability>>> continuation);

    Object createOrder(Account account, Attributes order, Continuation<? super DataResult<Attributes>> continuation);

    Object submitSession(Account account, DeviceInfos deviceInfos, Continuation<? super DataResult<DeviceInfos>> continuation);

    /**
     * Takes a presigned URL and a credential token, and resolves to the FcmToken variant of
     * CredentialToken.
     */
    Object uploadFile(Account account, String presignedUrl, CredentialToken fcmToken, Continuation<? super DataResult<CredentialToken.FcmToken>> continuation);

    Object listGroups(Account account, Continuation<? super DataResult<? extends List<Device>>> continuation);

    Object updateDevices(Account account, List<Capability> capabilities, Continuation<? super DataResult<? extends List<Capability>>> continuation);

    /**
     * The only call without an account; it resolves to a CloudStatus pairing auth and iot status
     * information.
     */
    Object getStatus(Continuation<? super DataResult<CloudStatus>> continuation);
}
