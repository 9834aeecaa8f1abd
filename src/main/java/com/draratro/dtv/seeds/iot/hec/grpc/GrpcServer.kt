/*
 * Runs a gRPC server on a port chosen at construction and advertises it on the local network
 * through DNS-SD. startServerIfNeed builds the server from the holder's services plus one
 * interceptor, starts it, stores it, then launches a coroutine that registers the advertisement.
 * stopServer withdraws the advertisement and shuts the server down, and it is also hooked to
 * runtime exit.
 */
package com.draratro.dtv.seeds.iot.hec.grpc

import android.content.Context
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import deviceregistration.DeviceIdSource as AppInfoRepository
import com.draratro.dtv.seeds.iot.hec.capability.CapabilityProcessor
import holder.GrpcServiceListHolder
import interceptor.GrpcServerInterceptor
import io.grpc.Server
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import common.AsyncStringProvider
import timber.log.Timber
import io.grpc.InsecureServerCredentials
import io.grpc.okhttp.OkHttpServerBuilder
import java.io.IOException
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.ServerSocket

class GrpcServer(
    private val context: Context,
    private val scope: CoroutineScope,
    private val capabilityProcessor: CapabilityProcessor,
    private val appInfoRepository: AppInfoRepository,
    private val grpcServiceListHolder: GrpcServiceListHolder,
    private val modelVariationRepository: AsyncStringProvider
) {

    /**
     * Null until the first successful start. stopServer leaves it set, so its isShutdown flag
     * decides whether a later start builds a new server.
     */
    var server: Server? = null
    /**
     * Set only when registration is attempted. stopServer clears it, so a second stop skips
     * unregistering.
     */
    private var nsdManager: NsdManager? = null

    // Picks a free port by briefly binding an ephemeral socket
    private val port: Int = ServerSocket(0).use { it.localPort }
    /**
     * One instance is kept because NsdManager unregisters by the same listener object that was
     * passed at registration.
     */
    private val registrationListener = NsdRegistrationListener()

    //save platform specific data to the serviceInfo
    private suspend fun nsdRegisterService() {
        val serviceInfo = NsdServiceInfo()
        val modelName = modelVariationRepository.provideFourth()
        val deviceId = appInfoRepository.getDeviceId()
        serviceInfo.serviceName = "$modelName-$deviceId"
        serviceInfo.serviceType = "_sonysmarthome._tcp"
        serviceInfo.port = port
        serviceInfo.setAttribute("mNumber", "0x5100")
        serviceInfo.setAttribute("protoVer", "0x11")
        serviceInfo.setAttribute("ifVer", "10300")
        serviceInfo.setAttribute("capId", generateCapId())

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.run {
            activeNetwork?.let { network ->
                getLinkProperties(network)?.run {
                    // Uses the first IPv4 address of the active network. With no active network or
                    // no IPv4 address, the ipAddr attribute is left out.
                    linkAddresses?.firstOrNull {
                        it.address is Inet4Address
                    }?.let {
                        val ipv4 = it.address.hostAddress
                        serviceInfo.setAttribute("ipAddr", ipv4)
                    }
                }
            }
        }
        Timber.d("SSH Model Name: $modelName Device ID: $deviceId")
        // Checked after the suspending lookups above, so a server stopped in the meantime is not
        // advertised.
        if (server?.isShutdown() == false) {
            nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
            nsdManager?.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationListener)
        }
    }

    /**
     * Reduces the serialized capability response to eight uppercase hex digits, so equal responses
     * give equal ids. A hash of 255 gives 0x000000FF, and a hash of -1 prints in two's complement
     * as 0xFFFFFFFF.
     */
    suspend fun generateCapId(): String {
        val response = capabilityProcessor.processCapabilities()
        return String.format("%08X", response.toByteString().hashCode()).let{ formatResponse ->
           return "0x$formatResponse"
        }
    }

    fun startServerIfNeed(): Boolean {
        // A later start command keeps the running server instead of binding its port again.
        if (server?.isShutdown == false) return true
        // Listens on all IPv4 interfaces with plaintext credentials.
        val serverBuilder = OkHttpServerBuilder.forPort(InetSocketAddress("0.0.0.0", port), InsecureServerCredentials.create())
        grpcServiceListHolder.get().forEach { service ->
            serverBuilder.addService(service)
        }
        serverBuilder.intercept(GrpcServerInterceptor())
        return try {
            val server: Server = serverBuilder.build()
            server.start()
            Timber.d("Server started, listening on $port")
            // Each successful start adds another hook.
            Runtime.getRuntime().addShutdownHook(Thread { stopServer()})
            this.server = server
            // Registration runs asynchronously because its lookups suspend, so true is returned
            // before the service is advertised.
            scope.launch {
                nsdRegisterService()
            }
            true
        } catch (e: IOException) {
            Timber.e("Unable to start gRPC server")
            Timber.d(e.stackTraceToString())
            false
        }
    }

    fun stopServer() {
        nsdManager?.unregisterService(registrationListener)
        nsdManager = null
        // The server field is not cleared here.
        server?.shutdown()
        Timber.d("gRPC server shut down")
    }
}

/**
 * Only logs each outcome, and failures are not retried.
 */
private class NsdRegistrationListener : NsdManager.RegistrationListener {

    override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        Timber.e("Failed to register AcmeLink NSD service")
        Timber.e("serviceName: ${serviceInfo.serviceName}, errorCode: $errorCode")
    }

    override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        Timber.e("Failed to unregister AcmeLink NSD service")
        Timber.e("serviceName: ${serviceInfo.serviceName}, errorCode: $errorCode")
    }

    override fun onServiceRegistered(serviceInfo: NsdServiceInfo) {
        Timber.d("AcmeLink Service registered.")
        Timber.d("serviceName: ${serviceInfo.serviceName}")
    }

    override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {
        Timber.e("AcmeLink NSD Service unregistered.")
        Timber.e("serviceName: ${serviceInfo.serviceName}")
    }
}
