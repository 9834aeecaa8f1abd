/*
 * Robolectric tests that run the app's real dependency graph and workers against a local
 * distribution server. The server serves a temporary copy of the content stubs. Each test gets a
 * fresh copy and a free port, passed through the seeds.dist.url system property. The data loader
 * and server are stopped afterwards. Helpers fetch the privacy policy under a chosen default
 * locale, run a worker through the app's worker factory, and rewrite content files as newer
 * versions.
 */
package com.draratro.dtv.seeds.iot

import android.app.NotificationManager
import androidx.core.net.toFile
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.di.SeedsIotComponent
import com.draratro.csx.quiver.dataloader.exception.DataLoaderDataCorruptException
import com.draratro.csx.quiver.dataloader.exception.DataLoaderExecutionException
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.PrivacyPolicyUpdatedNotificationWorker
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyDownloadWorker
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import com.draratro.dtv.seeds.iot.tvcontrol.privacy.PrivacyPolicy
import common.DataResult
import java.io.File
import java.net.ServerSocket
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.distribution.DistributionServer

/** Content the app downloads from the distribution server stand-in, through the app's graph and workers. */
@RunWith(RobolectricTestRunner::class)
class DownloadedContentTest {
    /**
     * TemporaryFolder gives each test its own content copy and published folder, both deleted
     * after the test.
     */
    @get:Rule val temp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication() as SeedsIotServiceApp
    private val component get() = app.generatedComponent() as SeedsIotComponent
    /**
     * Being a getter, each access calls the provider again rather than holding one instance across
     * tests.
     */
    private val dataLoader get() = component.notifyProvider.get()
    /**
     * Captured before any test changes the default locale, so stopServer can restore it.
     */
    private val defaultLocale = Locale.getDefault()
    private lateinit var content: File
    private lateinit var server: DistributionServer

    @Before
    fun startServer() {
        content = temp.newFolder("content")
        // Tests edit and delete files under content, so the stubs are copied rather than served in
        // place.
        File("stubs/standin/distribution/content").copyRecursively(content)
        // Binding port 0 picks a free port; the socket is closed at once so the server can bind
        // that port.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("seeds.dist.url", "http://127.0.0.1:$port/")
        server = DistributionServer(content, temp.newFolder("published"))
        server.start()
    }

    @After
    fun stopServer() {
        // terminate suspends, so runBlocking waits for it to finish before the server is stopped.
        runBlocking { dataLoader.terminate() }
        server.stop()
        System.clearProperty("seeds.dist.url")
        Locale.setDefault(defaultLocale)
    }

    /**
     * The policy returned depends on the default locale, as the tests below show, so the locale is
     * set right before each fetch.
     */
    private fun fetchPolicy(locale: Locale): DataResult<PrivacyPolicy> {
        Locale.setDefault(locale)
        return runBlocking { component.privacyPolicyRepository.get().fetchPrivacyPolicy() }
    }

    /**
     * Builds WorkerParameters by hand with a single-thread executor, empty input, no tags and a
     * run attempt count of 0. It creates the worker through the app's factory and blocks on its
     * result. Progress and foreground updates throw, so a worker that uses them fails.
     */
    private fun runWorker(worker: Class<*>) {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), app.workerFactory,
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() }
        )
        val result = app.workerFactory.createWorker(app, worker.name, params)!!.startWork().get()
        // Any result other than Success, Retry included, fails the test.
        assertTrue(result is ListenableWorker.Result.Success)
    }

    /** Rewrites a content file as a newer version: the server lists it by its file time. */
    private fun publishNewer(path: String, text: String) {
        File(content, path).apply {
            parentFile!!.mkdirs()
            writeText(text)
            // Copies made at setup carry the time of the copy, so a time two minutes ahead makes
            // this file the newest.
            setLastModified(System.currentTimeMillis() + 120_000)
        }
    }

    /**
     * These casts throw ClassCastException when the result is of the other kind, failing the test
     * with that error.
     */
    private fun <T> DataResult<T>.data(): T = (this as DataResult.Success<T>).data

    private fun DataResult<*>.error(): Throwable = (this as DataResult.Failure<*>).throwable

    @Test
    fun privacyPolicyIsFetchedForTheLocaleForTheLanguageAndElseTheDefault() {
        // US gets the en_US policy and JAPAN the ja_JP one, while FRANCE falls back to the default
        // policy. Its notification version 2 is what getLatestNotificationVersion then reports.
        assertEquals("We use your voice commands only to control this TV.", fetchPolicy(Locale.US).data().body)
        assertEquals("音声コマンドはこのテレビの操作にのみ使用します。", fetchPolicy(Locale.JAPAN).data().body)
        val fallback = fetchPolicy(Locale.FRANCE).data()
        assertEquals(PrivacyPolicy("Voice commands are used only to control this TV.", "2.0", "2"), fallback)
        assertEquals("2", runBlocking { component.privacyPolicyRepository.get().getLatestNotificationVersion() }.data())
    }

    @Test
    fun aNewerPolicyVersionPostsTheUpdateNotification() {
        Locale.setDefault(Locale.US)
        val policies = component.privacyPolicyRepository.get()
        // With an account name set, consent given for 2.0 and notification 2 already displayed,
        // the current policy needs no notice.
        component.sharedPreferencesProvider.get().edit().putString("account_name", "viewer@example.com").commit()
        runBlocking {
            policies.setConsentVersion("2.0")
            policies.setDisplayedNotificationVersion("2")
        }
        val notifications = app.getSystemService(NotificationManager::class.java)

        runWorker(PrivacyPolicyDownloadWorker::class.java)
        // The download worker enqueues the notification work under its unique name, and with
        // nothing new the notification worker posts no notification with id 4.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("privacy_policy_updated_notification_work").get().size)
        runWorker(PrivacyPolicyUpdatedNotificationWorker::class.java)
        assertTrue(notifications.activeNotifications.none { it.id == 4 })

        // The en_US policy now has notification version 3, above the displayed 2, so the second
        // round leaves notification 4 as the only active one.
        publishNewer("SeedsIotService_PrivacyPolicy/PrivacyPolicy/en_US/pp.json",
            """{"version": "3.0", "notification_version": "3", "body": "Updated policy."}""")
        runWorker(PrivacyPolicyDownloadWorker::class.java)
        runWorker(PrivacyPolicyUpdatedNotificationWorker::class.java)
        assertEquals("3", runBlocking { policies.getLatestNotificationVersion() }.data())
        assertEquals(listOf(4), notifications.activeNotifications.map { it.id })
    }

    @Test
    fun voicePortalPhrasesAreDownloadedAndUnpacked() {
        val result = runBlocking { component.jalbeVikRepository.get().fetchContent(PluginType.ALEXA, "en_US") }.data()
        val categories = result.content.categories
        assertEquals(listOf("Power", "Volume"), categories.map { it.name })
        // Volume is the second category, and its span is 2.
        assertEquals(2, categories[1].span)
        // an unknown capability is read as null, a known one by its JSON name
        assertEquals(listOf(CapabilityName.MUTE, null), categories[1].speakableList.map { it.filter?.capability })
        // the whole distribution is unpacked, the other language too
        assertTrue(File(result.contentUri.toFile(), "alexaplugin/ja_JP/value.json").isFile)
    }

    @Test
    fun webPageIsDownloadedAndUnpacked() {
        // The result is a URI of the unpacked directory, read here as a File.
        val dir = runBlocking { dataLoader.downloadResourcesByDirectory("SeedsIotService_DisablingVoiceControl") }.data()
        assertTrue(File(dir.toFile(), "index.html").readText().contains("Turning voice control off"))
    }

    @Test
    fun pluginListAndLanguagesAreReadFromRemoteConfig() {
        val remoteConfig = component.firebaseRemoteConfigRepository.get()
        val alexa = runBlocking { remoteConfig.getPlugins() }.data()[PluginType.ALEXA]!!
        assertEquals("alexa", alexa.smartSpeakerNameId)
        // The setup URL is a fixed value in the served config, not built from the server's random
        // port.
        assertEquals("http://127.0.0.1:8088/plugin/setup", alexa.setupUrl)
        assertTrue("ja_JP" in runBlocking { remoteConfig.getSupportedLanguage() }.data()[PluginType.ALEXA]!!)
    }

    @Test
    fun aNewerPageReplacesTheOldFilesAndAnUnchangedOneKeepsThem() {
        val id = "SeedsIotService_TryCommand"
        val first = runBlocking { dataLoader.downloadResourcesByDirectory(id) }.data().toFile()
        // A file the loader did not write survives a second call with no newer version, so the
        // directory is kept rather than unpacked again.
        File(first, "alexaplugin/notes.txt").writeText("kept while the version is unchanged")
        runBlocking { dataLoader.downloadResourcesByDirectory(id) }.data()
        assertTrue(File(first, "alexaplugin/notes.txt").isFile)

        // Deleting index.html and publishing try.html as newer changes the distribution; the third
        // call leaves only try.html in alexaplugin, so the old files are gone.
        File(content, "$id/alexaplugin/index.html").delete()
        publishNewer("$id/alexaplugin/try.html", "<html><body>Try again</body></html>")
        val second = runBlocking { dataLoader.downloadResourcesByDirectory(id) }.data().toFile()
        assertEquals(listOf("try.html"), File(second, "alexaplugin").list()!!.toList())
    }

    @Test
    fun aStoredVersionWhoseFilesAreGoneIsDownloadedAgain() {
        // A stored value naming a file the loader never wrote must not stop the fetch from
        // downloading again.
        component.sharedPreferencesProvider.get().edit().putString("data_loader_SeedsIotService_PrivacyPolicy", "stale.zip").commit()
        assertEquals("We use your voice commands only to control this TV.", fetchPolicy(Locale.US).data().body)
    }

    @Test
    fun missingContentFails() {
        // a distribution the server does not have
        assertTrue(runBlocking { dataLoader.downloadResourcesByDirectory("SeedsIotService_Unknown") }.error() is DataLoaderExecutionException)
        // a language the voice portal has no phrases for
        assertEquals("File does not exist",
            runBlocking { component.jalbeVikRepository.get().fetchContent(PluginType.ALEXA, "de_DE") }.error().message)
        // no policy for the locale, the language or the default
        File(content, "SeedsIotService_PrivacyPolicy/PrivacyPolicy/default/pp.json").delete()
        // With the default policy deleted, FRANCE has nothing left to fall back to.
        assertEquals("Failed to download the resource.", fetchPolicy(Locale.FRANCE).error().message)
    }

    @Test
    fun serverDownFailsTheDownload() {
        // Stopping the server first makes every request fail to connect.
        server.stop()
        assertTrue(runBlocking { dataLoader.downloadResourcesByDirectory("SeedsIotService_DisablingVoiceControl") }.error() is DataLoaderExecutionException)
        assertEquals("Failed to download the resource.", fetchPolicy(Locale.US).error().message)
    }

    @Test
    fun anArchiveNotMatchingItsChecksumIsRejected() {
        val id = "SeedsIotService_DisablingVoiceControl"
        // publish returns the file the server sends for this id, and the appended text changes its
        // bytes so its SHA-256 no longer matches.
        server.publish(id).appendText("corrupted on the server")
        assertTrue(runBlocking { dataLoader.downloadResourcesByDirectory(id) }.error() is DataLoaderDataCorruptException)
        // A rejected archive leaves neither an unpacked directory under data_loader nor a stored
        // preference for the id.
        assertFalse(File(app.getDir("data_loader", 0), id).exists())
        assertNull(component.sharedPreferencesProvider.get().getString("data_loader_$id", null))
    }
}
