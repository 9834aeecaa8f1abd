/*
 * Sends and answers the SSH-information vendor commands exchanged with the audio system over
 * HDMI-CEC. The constructor registers the handler with IxnoVoUtil for opcodes 81 and 80, so
 * onVendorCommand receives them. sendSshCommand builds a payload from the request's template and
 * the device ID, then sends it through the static IxnoVoUtil.service. onVendorCommand answers one
 * known opcode with a report, and parses another into an SshInfo that it stores in
 * audioSystemRepository.
 */
package app.ixnovo;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.draratro.dtv.hdmicecutil.IxnoVoUtil;
import com.draratro.dtv.hdmicecutil.VendorCommandListener;
import com.draratro.dtv.seeds.iot.hec.ixnovo.enums.OpCode;
import com.draratro.dtv.seeds.iot.hec.ixnovo.enums.RequestOpCode;
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.SshInfo;
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.SshInfoStore;
import com.draratro.dtv.sonysystemservice.IIxnoVo;

import deviceregistration.DeviceIdSource;

import java.util.Arrays;

import kotlin.collections.CollectionsKt;
import com.draratro.dtv.hdmicecutil.CoroutineUtils;
import timber.log.Timber;

public final class VendorCommandHandler implements VendorCommandListener {
  public final IxnoVoUtil cecUtil;

  public final DeviceIdSource appInfoRepository;

  public final SshInfoStore audioSystemRepository;

  public VendorCommandHandler(
      Context mContext,
      IxnoVoUtil cecUtil,
      DeviceIdSource appInfoRepository,
      SshInfoStore audioSystemRepository) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mContext, "mContext");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appInfoRepository, "appInfoRepository");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(audioSystemRepository, "audioSystemRepository");
    this.cecUtil = cecUtil;
    this.appInfoRepository = appInfoRepository;
    this.audioSystemRepository = audioSystemRepository;
    // Registration happens inside the constructor, so each new instance receives callbacks at
    // once. Its owner has to remove an old instance's listener when replacing it.
    cecUtil.addVendorCommandListener(CollectionsKt.listOf(new Integer[] {81, 80}), this);
  }

  /**
   * Request ordinals 1 to 3 send the request's payload, with the device ID patched in, to address
   * 5. Any other request sends an empty payload to address 0. If copyPayload returns null, nothing
   * is sent.
   */
  public final void sendSshCommand(RequestOpCode requestOpCode) {
    Timber.Tree logger = Timber.Forest;
    DeviceIdSource repository = this.appInfoRepository;
    logger.d("IxnoVo#sshDeviceId: " + repository.getDeviceId());
    String deviceId = repository.getDeviceId();
    logger.d("IxnoVo#sendVendorCommand > " + requestOpCode);
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceId, "deviceId");
    int ordinal = requestOpCode.ordinal();
    byte[] command;
    int targetAddress;
    if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
      command = new byte[0];
      targetAddress = 5;
    } else {
      command = requestOpCode.copyPayload();
      byte[] deviceIdBytes;
      // Only the first eight characters are read, as four hex pairs. For example, deviceId
      // "0a1b2c3dxx" gives bytes 0x0a, 0x1b, 0x2c and 0x3d, and "ff" becomes byte -1. A non-hex
      // character makes parseInt throw NumberFormatException, which is not caught here.
      if (deviceId.length() >= 8) {
        String substring = deviceId.substring(0, 2);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        byte firstByte = (byte) Integer.parseInt(substring, 16);
        String substring2 = deviceId.substring(2, 4);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        byte secondByte = (byte) Integer.parseInt(substring2, 16);
        String substring3 = deviceId.substring(4, 6);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring3, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        byte thirdByte = (byte) Integer.parseInt(substring3, 16);
        String substring4 = deviceId.substring(6, 8);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring4, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        deviceIdBytes =
            new byte[] {firstByte, secondByte, thirdByte, (byte) Integer.parseInt(substring4, 16)};
      } else {
        deviceIdBytes = new byte[0];
      }
      // Only an eight-byte template is patched: byte 3 becomes 16 and bytes 4 to 7 take the four
      // ID bytes. Templates of other lengths are sent unchanged.
      if (deviceId.length() > 0 && command.length == 8) {
        command[3] = (byte) 16;
        command[4] = deviceIdBytes[0];
        command[5] = deviceIdBytes[1];
        command[6] = deviceIdBytes[2];
        command[7] = deviceIdBytes[3];
      }
      targetAddress = 5;
    }
    // The send uses a copy, so the array passed out is separate from command.
    byte[] payload = command != null ? Arrays.copyOf(command, command.length) : null;
    if (payload == null) {
      logger.d("IxnoVo#sendVendorCommand > command is null!");
      return;
    }
    int ordinal2 = requestOpCode.ordinal();
    // Requests outside ordinals 1 to 3 override the 5 set above and go to address 0.
    if (ordinal2 != 1 && ordinal2 != 2 && ordinal2 != 3) {
      targetAddress = 0;
    }
    IxnoVoUtil ixnoVoUtil = this.cecUtil;
    ixnoVoUtil.getClass();
    IxnoVoUtil.toHexString(payload);
    IIxnoVo iIxnoVo = IxnoVoUtil.service;
    // When the service is not bound nothing is sent, yet the payload is still logged as sent.
    if (iIxnoVo != null) {
      try {
        iIxnoVo.sendVendorCommand(0, targetAddress, payload, true);
      } catch (RemoteException e) {
        Log.e("IxnoVoUtil", "sendVendorCommand Exception:" + e);
      }
    }
    CoroutineUtils.logBytes(payload, "Sent");
  }

  @Override
  public final void onVendorCommand(int src, int dest, int opCode, byte[] command) {
    Timber.Tree logger = Timber.Forest;
    logger.d(
        "IxnoVo#onVendorCommandReceived: src = " + src + ", dest = " + dest + ", opCode = " + opCode);
    if (command == null) {
      logger.w("command == null");
      return;
    }
    // Finds the OpCode whose code equals the received opcode by linear search; an opcode with no
    // match is ignored without a reply.
    OpCode[] values = OpCode.values();
    OpCode receivedOpCode = null;
    for (OpCode candidate : values) {
      if (candidate.getCode() == opCode) {
        receivedOpCode = candidate;
        break;
      }
    }
    if (receivedOpCode != null) {
      logger.d("IxnoVo#onResponseReceived > " + command + ", opCode = " + receivedOpCode);
      CoroutineUtils.logBytes(command, "Received");
      int ordinal = receivedOpCode.ordinal();
      // Ordinal 1 is answered with a REPORT_SSH_INFORMATION request, and ordinal 2 carries the SSH
      // data parsed below. Every other known opcode is only logged.
      if (ordinal == 1) {
        sendSshCommand(RequestOpCode.REPORT_SSH_INFORMATION);
        return;
      }
      if (ordinal != 2) {
        return;
      }
      String sshVersion = "0x00";
      if (command.length > 0) {
        // Byte 0 is the version in uppercase hex. The mask with -1 keeps every bit, and Formatter
        // shows a negative Byte as its unsigned value, so 0x02 gives "0x02" and -1 gives "0xFF".
        // An empty command keeps "0x00".
        String format = String.format("0x%02X", Arrays.copyOf(new Object[]{Byte.valueOf((byte) ((command[0] & 255) & (0 ^ (-1))))}, 1));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");
        sshVersion = format;
      }
      logger.d("IxnoVo#printCommands parseSshVersion = ".concat(sshVersion));
      String parseSshDeviceId = "";
      // Bytes 1 to 4 become an eight-digit lowercase ID: 0a 1b 2c 3d gives "0a1b2c3d" and then
      // "0x0a1b2c3d". With fewer than five bytes the ID stays empty and gets no prefix.
      if (command.length >= 5) {
        String idPart1 = String.format("%1$02x", Arrays.copyOf(new Object[]{Byte.valueOf(command[1])}, 1));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(idPart1, "format(this, *args)");
        String idPart2 = String.format("%1$02x", Arrays.copyOf(new Object[]{Byte.valueOf(command[2])}, 1));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(idPart2, "format(this, *args)");
        String idPart3 = String.format("%1$02x", Arrays.copyOf(new Object[]{Byte.valueOf(command[3])}, 1));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(idPart3, "format(this, *args)");
        String idPart4 = String.format("%1$02x", Arrays.copyOf(new Object[]{Byte.valueOf(command[4])}, 1));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(idPart4, "format(this, *args)");
        parseSshDeviceId = idPart1 + idPart2 + idPart3 + idPart4;
      }
      logger.d("IxnoVo#printCommands parseSshDeviceId = " + parseSshDeviceId);
      if (!parseSshDeviceId.equals("")) {
        parseSshDeviceId = "0x".concat(parseSshDeviceId);
      }
      audioSystemRepository.setSshInfo(new SshInfo(sshVersion, parseSshDeviceId));
    }
  }
}
