/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the digest as 64 lowercase hex
 * characters.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.common

import java.security.MessageDigest

class MessageDigestUtil {
    companion object {
        fun digestSha256(string: String): String {
            val sha256 = MessageDigest.getInstance("SHA-256")
            return sha256.digest(string.toByteArray()).joinToString("") { "%02x".format(it) }
        }
    }
}
