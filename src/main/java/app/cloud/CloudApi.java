package app.cloud;

import java.util.List;

import app.account.Account2;

import app.messages.MessagesResult;

import common.DataResult;

import deviceregistration.Attributes;
import deviceregistration.Capability;
import deviceregistration.CredentialToken;
import deviceregistration.Device;
import deviceregistration.DeviceInfos;

import app.coroutines.c;

/**
 * Every call takes a continuation, returns Object in suspend style and delivers its outcome
 * wrapped in DataResult. Only getStatus needs no account.
 */
public interface CloudApi {
    Object updateDevice(Account2 account, Device deviceInfo, c<? super DataResult<Device>> continuation);

    Object getDevice(Account2 account, String deviceId, c<? super DataResult<eb.d_2>> continuation);

    Object registerDevice(Account2 account, String tvModelNumber, String tvSerialNumber, MessagesResult device, c<? super DataResult<MessagesResult>> continuation);

    Object listDevices(Account2 account, c<? super DataResult<? extends List<Capability>>> continuation);

    Object createOrder(Account2 account, Attributes order, c<? super DataResult<Attributes>> continuation);

    Object submitSession(Account2 account, DeviceInfos deviceInfos, c<? super DataResult<DeviceInfos>> continuation);

    /**
     * Unlike the other calls here, uploadFile's continuation declares no result type.
     */
    Object uploadFile(Account2 account, String presignedUrl, CredentialToken.FcmToken fcmToken, c continuation);

    Object listGroups(Account2 account, c<? super DataResult<? extends List<Device>>> continuation);

    Object updateDevices(Account2 account, List<Capability> capabilities, c<? super DataResult<? extends List<Capability>>> continuation);

    Object getStatus(c<? super DataResult<CloudStatus>> continuation);
}
