package com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice

/**
 * Status values reported by the service while a transfer is in progress.
 */
data class TransferState(val connectionStatus: Int, val wifiStatus: Int, val ethernetStatus: Int)
