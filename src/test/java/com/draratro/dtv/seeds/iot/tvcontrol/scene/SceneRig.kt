package com.draratro.dtv.seeds.iot.tvcontrol.scene

import com.draratro.dtv.seeds.iot.TvDeviceControl
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.ProviderInfo
import android.media.tv.TvContract
import android.media.tv.TvInputInfo
import app.account.Account
import app.cloud.CloudApi
import app.tvinput.ServiceListInfo
import app.tvinput.TvInputResolver
import com.draratro.dtv.devicecontrolservice.DeviceControlServiceStandIn
import com.draratro.dtv.devicecontrolservice.wrapper.DeviceControlManager
import com.draratro.dtv.seeds.iot.tvcontrol.cloud.CloudRig
import com.draratro.dtv.seeds.iot.tvcontrol.tvinput.TvServiceListRepository
import com.draratro.dtv.tvinput.provider.SonyTvContract
import com.mediatek.dtv.tvinput.framework.server.ITvInputManagerService
import common.DataResult
import device.modelvariation.ModelVariationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import standin.tv.TvContentProviderStandIn
import standin.tv.TvInputExtensionStandIn
import standin.tv.TvInputManagerStandIn
import javax.inject.Provider

/**
 * A TV for the scene tests: its Device Control Service, TV inputs, Android's TV provider, the model-variation
 * provider and the TV-input extension service played by stand-ins, and the cloud stand-in (through CloudRig).
 *
 * Two checks stay in force and the tests begin behind them: DeviceControlManager's certificate check (its connection
 * is handed the DCS stand-in, as in LocalControlTest), and ServiceBinder's checkSeedsPackage on the TV-input
 * framework service, which can't pass here: the graph's TvInputResolver continues where ServiceBinder has the
 * framework's binder, with TvServiceListRepository's own strategies.
 */
class SceneRig {
    val dcs = DeviceControlServiceStandIn.tv()
    val tvInputs = TvInputManagerStandIn()
    val extension = TvInputExtensionStandIn()
    val rig: CloudRig
    val app get() = rig.app
    val component get() = rig.component
    lateinit var account: Account

    init {
        TvDeviceControl.connect(dcs)
        provider(TvContract.AUTHORITY)
        provider("com.draratro.dtv.provider.modelvariation")
        Shadow.extract<ShadowContextImpl>(RuntimeEnvironment.getApplication().baseContext)
            .setSystemService(Context.TV_INPUT_SERVICE, tvInputs.manager())
        // The values read so far are kept for the process; this TV's are read anew.
        ModelVariationProvider.valueCache.clear()
        model(destination = "DESTINATION_DVB_EU", panel = "PANEL_RESOLUTION_QFHD")
        rig = CloudRig(dcs)
        val serviceLists = TvServiceListRepository(app)
        val resolver = BehindServiceBinderCheck(serviceLists, extension)
        component.accessStateController = Provider { resolver }
    }

    fun stop() = rig.stop()

    fun <T> await(block: suspend () -> T): T = rig.await(block)

    private fun provider(authority: String) =
        Robolectric.buildContentProvider(TvContentProviderStandIn::class.java).create(authority).get()

    /** The model-variation provider's destination (key 39) and panel resolution (key 56). */
    fun model(destination: String, panel: String) {
        ModelVariationProvider.valueCache.clear()
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        resolver.delete(ModelVariationProvider.modelInfoUri, null, null)
        mapOf(39 to destination, 56 to panel).forEach { (key, value) ->
            resolver.insert(ModelVariationProvider.modelInfoUri, ContentValues().apply { put("key", key); put("value", value) })
        }
    }

    /**
     * The TV of the tests: an antenna tuner with one service list holding three channels (the third one skipped, i.e.
     * not browsable) and one HDMI input.
     */
    fun twoInputsThreeChannels() {
        tvInputs.addInput(TUNER, TvInputInfo.TYPE_TUNER, "Antenna", "com.draratro.dtv.tvinput.tuner", ".DvbTerrCableInputService")
        tvInputs.addInput(HDMI, TvInputInfo.TYPE_HDMI, "HDMI 1", "com.android.tv.hdmi", ".HdmiTvInputService")
        extension.addServiceList(TUNER, LIST, "SERVICE_LIST_TYPE_DVB_TERR", countryCode = "DEU")
        listOf(Triple("1", "One", 1), Triple("2", "Two", 1), Triple("3", "Three", 0)).forEach { (number, name, browsable) ->
            app.contentResolver.insert(TvContract.Channels.CONTENT_URI, ContentValues().apply {
                put(TvContract.Channels.COLUMN_INPUT_ID, TUNER)
                put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, number)
                put(TvContract.Channels.COLUMN_DISPLAY_NAME, name)
                put(TvContract.Channels.COLUMN_BROWSABLE, browsable)
                put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_DVB_T)
                put("channel_list_id", LIST)
            })
        }
    }

    /**
     * The TV's own channel provider (SonyTvContract) is installed, in a package of its own that is not
     * platform-signed; the same channels are in its table.
     */
    fun vendorChannelProvider() {
        val info = ProviderInfo().apply {
            authority = SonyTvContract.AUTHORITY
            packageName = "com.draratro.dtv.tvinput.provider"
            name = "com.draratro.dtv.tvinput.provider.SonyTvProvider"
            applicationInfo = ApplicationInfo().apply { packageName = "com.draratro.dtv.tvinput.provider" }
        }
        shadowOf(app.packageManager).addOrUpdateProvider(info)
        provider(SonyTvContract.AUTHORITY)
        app.contentResolver.query(TvContract.Channels.CONTENT_URI, arrayOf("_id"), null, null, null)!!.use { c ->
            while (c.moveToNext()) {
                app.contentResolver.insert(SonyTvContract.Channels.CONTENT_URI, ContentValues().apply {
                    put("content_id", c.getLong(0)); put("prog_list_type", 17039360); put("browsable", 1); put("sorting_order", c.getLong(0))
                })
            }
        }
    }

    /**
     * A user signs in, the TV registers at the cloud and the app keeps (and selects) the account; the TV's available
     * capabilities are pushed to the cloud as UpdateCapabilityUseCase does.
     */
    fun signedInTv(email: String = "ann@example.com"): Account {
        val deviceId = rig.tvRegisters(email, "Living room TV")
        rig.keepAccount(email, deviceId)
        val accounts = component.accountRepository.get()
        account = await {
            accounts.setSmartSpeakerSelectedAccountName(email)
            accounts.getCurrentAccount()!!
        }
        val pushed = await { (component.getSeedsApiProvider.get() as CloudApi).updateDevices(account, component.createAvailableCapability().getCapabilities()) }
        check(pushed is DataResult.Success) { "capabilities not pushed: $pushed" }
        return account
    }

    private class BehindServiceBinderCheck(
        private val repository: TvServiceListRepository,
        private val service: ITvInputManagerService,
    ) : TvInputResolver {
        override suspend fun resolveInput(inputId: String): DataResult<out List<ServiceListInfo>> {
            val name = service.getAvailableExtensionInterfaceNames(inputId).firstOrNull { repository.strategies.containsKey(it) }
                ?: return DataResult.Failure(Exception("API not available"))
            return repository.strategies.getValue(name).fetchServiceList(service, inputId)
                ?.let { DataResult.Success(it) } ?: DataResult.Failure(NullPointerException())
        }
    }

    companion object {
        const val DCS = "com.draratro.dtv.devicecontrolservice"
        const val TUNER = "com.draratro.dtv.tvinput.tuner/.DvbTerrCableInputService/HW0"
        const val HDMI = "com.android.tv.hdmi/.HdmiTvInputService/HW5"
        const val LIST = "dvb-t-1"
    }
}
