/*
 * Declares readiness and in-progress checks for a Wi-Fi settings transfer, and starts one as a
 * TransferState flow.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice

import kotlinx.coroutines.flow.Flow

interface TransferWifiSettingsRepository {
  class DuringTransferringException : Exception()

  class AbortedException(msg: String) : Exception(msg)

  suspend fun isTransferReady(): Boolean

  suspend fun isTransferInProgress(): Boolean

  fun start(): Flow<TransferState>
}
