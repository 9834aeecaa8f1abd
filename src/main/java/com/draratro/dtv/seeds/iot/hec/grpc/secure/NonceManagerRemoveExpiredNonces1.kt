/*
 * Marks a nonce expired once elapsed realtime, counted from boot, passes its createdAt plus
 * LIFETIME_MILLIS.
 */
package com.draratro.dtv.seeds.iot.hec.grpc.secure

import android.os.SystemClock

internal object NonceManagerRemoveExpiredNonces1 : (NonceManager.Nonce) -> Boolean {
    override fun invoke(nonce: NonceManager.Nonce): Boolean {
        return SystemClock.elapsedRealtime() > nonce.createdAt + NonceManager.Nonce.LIFETIME_MILLIS
    }
}
