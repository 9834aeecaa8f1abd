package app.core

import android.content.Context
import app.tvcontrol.result.Payload
import logging.Logger

/**
 * Logs each command that reaches the TV from the cloud, before it is executed.
 */
class AlexaCommandLogger(private val context: Context) {

    fun poweredOn(payload: Payload) {
        Logger.d("Command received. payload=$payload")
    }
}
