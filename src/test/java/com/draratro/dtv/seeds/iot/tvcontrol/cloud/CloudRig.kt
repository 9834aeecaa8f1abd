package com.draratro.dtv.seeds.iot.tvcontrol.cloud

import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ViewModel
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.account.Account
import app.account.AccountRepository
import app.di.SeedsIotComponent
import app.inject.DoubleCheckProviders
import app.di.ViewModelFactoryMap
import com.draratro.dtv.devicecontrolservice.DeviceControlServiceStandIn
import com.draratro.dtv.seeds.iot.SeedsIotServiceApp
import com.draratro.dtv.seeds.iot.TvDeviceControl
import com.draratro.dtv.seeds.iot.tvcontrol.auth.AuthenticationRepositoryImpl
import common.DataResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlin.coroutines.suspendCoroutine
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.cloud.CloudStandIn
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import javax.inject.Provider

/**
 * What the cloud tests share (tests with @LazyApplication(ON)): the TV's Device Control Service, the app and its
 * graph, the cloud stand-in, and the sign-in of a user through the
 * Seeds authenticator (Robolectric's AccountManager holds the account and the token the stand-in issued).
 *
 * CertChecker.checkAuthenticator stays in force and fails here (Robolectric's authenticator can't carry the Seeds
 * certificate), so the graph's AccountRepository is entered right behind it: fetchToken, isSignIn and
 * invalidateAuthToken continue where the check passes, with the program's own AuthCallback; everything else is the graph's
 * AuthenticationRepositoryImpl.
 */
class CloudRig(
    /** The TV's Device Control Service (its stand-in), connected once, before the Application is made. */
    val dcs: DeviceControlServiceStandIn = TvDeviceControl.connect(),
) {
    val app = RuntimeEnvironment.getApplication() as SeedsIotServiceApp
    val component = app.componentManager.generatedComponent() as SeedsIotComponent
    val cloud = CloudStandIn()
    val accountManager: AccountManager = component.accountManagerProvider.get()

    init {
        val checked = component.accountRepository.get()
        val behind = BehindAuthenticatorCheck(checked, accountManager)
        component.accountRepository = Provider { behind }
        // The cloud clients the app's start already built hold the checked repository: the graph builds them anew.
        component.cloudTokenService = DoubleCheckProviders.of(component, 32)
        component.getSeedsApiProvider = DoubleCheckProviders.of(component, 43)
        component.stateReporter = DoubleCheckProviders.of(component, 69)
        component.voiceAssistantRepository = DoubleCheckProviders.of(component, 56)
        component.deviceVoiceService = DoubleCheckProviders.of(component, 57)
        shadowOf(accountManager).addAuthenticator("service.seeds")
        // WorkManager outlives the apps of earlier tests in this JVM: their queued work goes.
        WorkManager.getInstance(app).run { cancelAllWork().result.get(); pruneWork().result.get() }
        cloud.start()
    }

    fun stop() {
        cloud.stop()
        background.shutdown()
    }

    /** The Seeds authenticator signs [email] in: it gets an access token from the sign-in service and keeps both. */
    fun signInAtAuthenticator(email: String, name: String): android.accounts.Account {
        val account = android.accounts.Account(email, "service.seeds")
        val token = cloud.signIn(email, name)
        shadowOf(accountManager).addAccount(account)
        accountManager.setAuthToken(account, "access_token", token)
        return account
    }

    /** A TV of [email]'s user registers itself at the cloud as [tvName] (over HTTP, as any TV does); its device id. */
    fun tvRegisters(email: String, tvName: String): String {
        val token = cloud.signIn(email, email.substringBefore('@'))
        val connection = java.net.URL("http://127.0.0.1:8088/devices").openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("x-api-key", app.getString(com.draratro.dtv.seeds.iot.R.string.seeds_api_key))
        connection.outputStream.use {
            it.write(("{\"device_type\":\"TV\",\"device_infos\":{\"name\":\"$tvName\",\"manufacturer_name\":\"m\"," +
                "\"software_version\":\"1\",\"firmware_version\":\"1\",\"model_name\":\"x\",\"locale\":\"en_US\"},\"capabilities\":[],\"attributes\":{}}").toByteArray())
        }
        check(connection.responseCode == 200)
        connection.inputStream.close()
        return cloud.devicesOf(cloud.accounts().first { it.email == email }.id).last().id
    }

    /** The app keeps [email]'s account, registered as [deviceId] (as after a registration). */
    fun keepAccount(email: String, deviceId: String) {
        signInAtAuthenticator(email, email.substringBefore('@'))
        await { component.accountRepository.get().addAccount(Account(email, deviceId, false)) }
    }

    var tvName: String?
        get() = Settings.Global.getString(app.contentResolver, Settings.Global.DEVICE_NAME)
        set(value) { Settings.Global.putString(app.contentResolver, Settings.Global.DEVICE_NAME, value) }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> viewModel(type: Class<T>): T =
        ViewModelFactoryMap(component, null).viewModelProviders().getValue(type.name).get() as T

    /** A worker made by the app's factory, as WorkManager would make it. */
    fun worker(className: String, input: Data = Data.EMPTY): ListenableWorker {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), app.workerFactory,
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() }
        )
        return app.workerFactory.createWorker(app, className, params)!!
    }

    fun runWorker(className: String, input: Data = Data.EMPTY): ListenableWorker.Result {
        val future = worker(className, input).startWork()
        idleUntil { future.isDone }
        return future.get()
    }

    /** The input of the work the app queued under [uniqueName] (once one [until] accepts is queued), as WorkManager will hand it over. */
    fun queuedInput(uniqueName: String, until: (Data) -> Boolean = { true }): Data {
        val workManager = WorkManager.getInstance(app) as WorkManagerImpl
        var input: Data? = null
        idleUntil {
            val queued = workManager.getWorkInfosForUniqueWork(uniqueName).get().filter { it.state == WorkInfo.State.ENQUEUED }
            // WorkManager's database is not read on the main thread.
            input = background.submit(Callable {
                queued.map { workManager.workDatabase.workSpecDao().getWorkSpec(it.id.toString())!!.input }.firstOrNull(until)
            }).get()
            input != null
        }
        return input!!
    }

    private val background = Executors.newSingleThreadExecutor()

    /** Runs [block] off the main thread while the main looper (where AccountManager answers) keeps turning. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun <T> await(block: suspend () -> T): T {
        val deferred = CoroutineScope(Dispatchers.IO).async { block() }
        idleUntil { deferred.isCompleted }
        return deferred.getCompleted()
    }

    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < deadline) {
                "timed out; capabilities ready " + component.getCapabilities.get().availableMap.replayCache.isNotEmpty() +
                    "; cloud saw " + cloud.requests() + "; log " +
                    Thread.getAllStackTraces().values.filter { st -> st.any { it.className.contains("draratro") } }
                        .joinToString(" ## ") { st -> st.take(25).joinToString(" < ") } + "; log " +
                    org.robolectric.shadows.ShadowLog.getLogs().takeLast(10).joinToString(" | ") { it.tag + ": " + it.msg + " " + (it.throwable ?: "") }
            }
            Thread.sleep(2)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private class BehindAuthenticatorCheck(
        private val checked: AccountRepository,
        private val accountManager: AccountManager,
    ) : AccountRepository by checked {
        override suspend fun fetchToken(account: Account): DataResult<String> {
            val granted = accountManager.getAccountsByType("service.seeds").firstOrNull { account.name == it.name }
                ?: return DataResult.Failure(AuthenticatorException("account not found."))
            return suspendCoroutine { cont ->
                accountManager.getAuthToken(granted, "access_token", null, false, AuthenticationRepositoryImpl.AuthCallback(cont), null)
            }
        }

        override suspend fun isSignIn(account: Account): Boolean =
            accountManager.getAccountsByType("service.seeds").any { account.name == it.name }

        override suspend fun invalidateAuthToken(account: Account) {
            val token = (fetchToken(account) as? DataResult.Success)?.data
            if (!token.isNullOrEmpty()) accountManager.invalidateAuthToken("service.seeds", token)
        }
    }
}
