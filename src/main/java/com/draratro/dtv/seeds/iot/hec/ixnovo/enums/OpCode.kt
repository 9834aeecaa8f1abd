/*
 * Pairs each opcode name with an integer code; NONE's code is -1.
 */
package com.draratro.dtv.seeds.iot.hec.ixnovo.enums

enum class OpCode(val code: Int) {
    NONE(0xFFFFFFFF.toInt()),
    GIVE_SSH_INFORMATION(0x50),
    REPORT_SSH_INFORMATION(0x51)
}
