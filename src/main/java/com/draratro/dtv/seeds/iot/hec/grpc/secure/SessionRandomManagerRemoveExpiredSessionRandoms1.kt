/*
 * Marks a SessionRandom expired once elapsed realtime exceeds its createdAt plus LIFETIME_MILLIS;
 * the exact boundary still counts as valid.
 */
package com.draratro.dtv.seeds.iot.hec.grpc.secure

import android.os.SystemClock

internal object SessionRandomManagerRemoveExpiredSessionRandoms1 :
    (SessionRandomManager.SessionRandom) -> Boolean {
    override fun invoke(sessionRandom: SessionRandomManager.SessionRandom): Boolean {
        return SystemClock.elapsedRealtime() > sessionRandom.createdAt + SessionRandomManager.SessionRandom.LIFETIME_MILLIS
    }
}
