/*
 * Foreground service that hosts the gRPC server for as long as the service lives. onStartCommand
 * creates a low-importance notification channel, promotes the service to the foreground with that
 * notification, and asks the gRPC server to start. onDestroy stops the IxnoVo callback and the
 * gRPC server, then removes the foreground notification. Binding returns no binder.
 */
package com.draratro.dtv.seeds.iot.hec

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.ixnovo.IxnoVoCallback
import app.service2.InjectableService
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.hec.grpc.GrpcServer
import logging.Logger as Logger2
import javax.inject.Inject

class LocalForegroundService : InjectableService() {
    @Inject lateinit var mGrpcServer: GrpcServer
    @Inject lateinit var mIxnoVoServer: IxnoVoCallback
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onDestroy() {
        Logger2.debug("onDestroy: gRPC server stop")
        mIxnoVoServer.stop()
        mGrpcServer.stopServer()
        stopForeground(true)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Logger2.info("start notification channel")
        val channelId = "local_service_id"
        val channelName = "local_service_channel"
        val builder = NotificationCompat.Builder(this, channelId)

        builder.setSmallIcon(R.drawable.ic_launcher_smartspeaker)

        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
        val notificationManager = getSystemService(NotificationManager::class.java)
        // Foreground promotion happens only when the notification manager is available; otherwise
        // the service keeps running without it.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel)
            startForeground(1, builder.build())
        }
        // A false result from startServerIfNeed stops the service at once; otherwise START_STICKY
        // asks the system to recreate it after it is killed.
        if (!mGrpcServer.startServerIfNeed()) {
            stopSelf()
        }
        return START_STICKY
    }
}
