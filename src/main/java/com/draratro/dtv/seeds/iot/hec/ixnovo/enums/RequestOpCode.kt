/*
 * Pairs each request opcode with a fixed byte payload array.
 */
package com.draratro.dtv.seeds.iot.hec.ixnovo.enums

enum class RequestOpCode(val payload: ByteArray) {
    NONE(byteArrayOf(0x00000000)),
    VENDOR_FEATURE_ABORT(byteArrayOf(0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x0000)),
    GIVE_SSH_INFORMATION(byteArrayOf()),
    REPORT_SSH_INFORMATION(byteArrayOf())
    ;

    /**
     * Returns a new array, so edits to the result leave the shared payload unchanged.
     */
    fun copyPayload(): ByteArray = payload.copyOf()
}
