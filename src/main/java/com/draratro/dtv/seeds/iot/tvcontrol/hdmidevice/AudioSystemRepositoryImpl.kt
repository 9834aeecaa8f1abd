package com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.Logger

class AudioSystemRepositoryImpl(private val scope: CoroutineScope) : SshInfoStore {
  private var version: String? = null
  private var deviceId: String? = null
  private val sshInfoChannel = MutableSharedFlow<Unit>()

  override fun getSshInfoFlow(): MutableSharedFlow<Unit> = sshInfoChannel

  override fun setSshInfo(newInfo: SshInfo) {
    // Compares defaulted values on both sides, so a null or empty field in newInfo counts as equal
    // to "0x00" or "none".
    val current = getSshInfo()
    val isVersionSame = (current.version == (newInfo.version?.ifEmpty { null } ?: "0x00"))
    val isDeviceIdSame = (current.deviceId == (newInfo.deviceId?.ifEmpty { null } ?: "none"))
    // Unchanged info neither overwrites the fields nor notifies collectors.
    if (isVersionSame && isDeviceIdSame) {
      return
    }

    version = newInfo.version
    deviceId = newInfo.deviceId
    Logger.log("IxnoVo#AudioSystemRepository set version = ${newInfo.version}, id = ${newInfo.deviceId}")
    // emit suspends, so it runs in scope; with no collectors it completes and the signal is lost.
    scope.launch {
      sshInfoChannel.emit(Unit)
    }
  }

  /**
   * Null or empty values fall back to defaults.
   */
  override fun getSshInfo() = SshInfo(version?.ifEmpty { null } ?: "0x00", deviceId?.ifEmpty { null } ?: "none")
}
