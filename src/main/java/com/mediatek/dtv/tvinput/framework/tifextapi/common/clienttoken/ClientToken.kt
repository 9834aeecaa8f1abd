/*
 * Binder stub that returns tokens of the form clientToken:pid_n, where n counts up from 1 on each
 * call; the atomic counter keeps concurrent calls from getting the same n.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.common.clienttoken

import android.os.Process
import java.util.concurrent.atomic.AtomicInteger

class ClientToken : IClientToken.Stub() {
    private val uniqueIdCounter = AtomicInteger()
    private val TAG = "ClientToken"

    override fun generateClientToken(): String {
        return "clientToken:" + Process.myPid() + "_" + uniqueIdCounter.incrementAndGet()
    }

}
