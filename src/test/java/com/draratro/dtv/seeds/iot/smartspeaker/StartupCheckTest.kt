/*
 * Tests how InitialActivity's startup check reacts to each answer of a CloudStandIn: an outage, a
 * set-up TV, a token the cloud rejects, and an account missing from the authenticator. setUpTv
 * first swaps a repository into the app's component that works behind the authenticator check. It
 * then signs in at the cloud, stores the account and its token in the shadow AccountManager,
 * registers the TV over HTTP, records the account locally and activates the ALEXA plugin.
 */
package com.draratro.dtv.seeds.iot.smartspeaker

import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.screen
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.settle
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.texts
import com.draratro.dtv.seeds.iot.smartspeaker.activity.InitialActivity
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import android.accounts.AuthenticatorException
import app.account.Account
import app.account.AccountRepository
import app.di.SeedsIotComponent
import app.inject.DoubleCheckProviders
import com.draratro.dtv.seeds.iot.SeedsIotServiceApp
import com.draratro.dtv.seeds.iot.smartspeaker.activity.SettingsActivity
import com.draratro.dtv.seeds.iot.tvcontrol.auth.AuthenticationRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import common.DataResult
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Provider
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.draratro.dtv.seeds.iot.smartspeaker.ScreenRig.click
import com.draratro.dtv.seeds.iot.smartspeaker.activity.DeviceMeltaVanActivity
import com.draratro.dtv.seeds.iot.smartspeaker.feature.invalidaccount.InvalidAccountFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan.MeltaVanCompletedFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan.MeltaVanFragment
import com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan.MeltaVanIntroductionFragment

/** The launcher's startup check against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartupCheckTest {
    private val app = RuntimeEnvironment.getApplication() as SeedsIotServiceApp
    /**
     * enterBehindAuthenticatorCheck replaces providers on this object, so anything fetched from
     * those providers afterwards gets the replacements.
     */
    private val component = app.componentManager.generatedComponent() as SeedsIotComponent
    private val cloud = ScreenRig.startCloud()

    @After
    fun stopCloud() = cloud.stop()

    @Test
    fun cloudReportingAnotherStatusShowsTheErrorScreen() {
        // With outage set, the cloud answers the check with another status: no activity is started
        // and the launcher itself shows ErrorFragment with the maintenance message.
        cloud.outage = true
        val activity = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        settle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(screen(activity).toString(), screen(activity) is ErrorFragment)
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.error_server_maintenance)))
    }

    @Test
    fun setUpTvGoesStraightToSettings() {
        setUpTv()
        val activity = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        // Two settle calls, about two seconds, give the chained startup steps time to run; the
        // assertion message names the screen and the requests the cloud saw.
        settle()
        settle()
        assertEquals("screen " + screen(activity) + ", cloud saw " + cloud.requests(), SettingsActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    /** The cloud no longer accepts the set-up TV's token: the invalid-account screen, staying in the launcher. */
    @Test
    fun setUpTvWhoseAccountIsInvalidShowsTheInvalidAccountScreen() {
        // expire makes the cloud refuse the token setUpTv returned, while the account stays stored
        // on the TV.
        cloud.expire(setUpTv())
        val activity = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        settle()
        settle()
        assertTrue(screen(activity).toString(), screen(activity) is InvalidAccountFragment)
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf(app.getString(R.string.invalid_account_title),
            app.getString(R.string.invalid_account_description), app.getString(R.string.sign_in), app.getString(R.string.close))))
    }

    /**
     * The authenticator no longer holds the set-up TV's account (AuthenticatorException): the re-sign-in opens; its
     * introduction, Sign in through the authenticator, where the person signs in again, then its completed screen.
     */
    @Test
    fun authenticatorErrorOpensTheReSignInThatSignsInAgain() {
        setUpTv()
        val accountManager = component.accountManagerProvider.get()
        // The local account record from setUpTv remains but the AccountManager has no matching
        // account, so fetchToken returns AuthenticatorException, and the check answers it by
        // starting DeviceMeltaVanActivity.
        shadowOf(accountManager).removeAllAccounts()
        Robolectric.buildActivity(InitialActivity::class.java).setup()
        settle()
        settle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(DeviceMeltaVanActivity::class.java.name, next?.component?.className)
        val activity = Robolectric.buildActivity(DeviceMeltaVanActivity::class.java, next).setup().get()
        settle()
        assertTrue(screen(activity).toString(), screen(activity) is MeltaVanIntroductionFragment)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf(
            app.getString(R.string.meltavan_introduction_title), app.getString(R.string.meltavan_introduction_description))))

        click(activity, R.id.sign_in)
        assertTrue(screen(activity).toString(), screen(activity) is MeltaVanFragment)
        assertTrue(texts(activity).toString(), texts(activity).contains(app.getString(R.string.meltavan_title)))
        // Adding the account again plays the part of the new sign-in; after settle the flow moves
        // on to its completed screen.
        shadowOf(accountManager).addAccount(android.accounts.Account(EMAIL, "service.seeds"))
        settle()
        assertTrue(screen(activity).toString(), screen(activity) is MeltaVanCompletedFragment)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf(
            app.getString(R.string.meltavan_completed_title), app.getString(R.string.meltavan_completed_description))))
    }

    /** A TV kept as after a finished setup (signed in, registered as the device, its scene too, plugin found); its token. */
    private fun setUpTv(): String {
        // Runs first, so the "service.seeds" authenticator, the replaced repository and the
        // rebuilt cloud clients are in place before any account is stored or used.
        enterBehindAuthenticatorCheck()
        val accountManager = component.accountManagerProvider.get()
        // The token from the cloud is stored under "access_token", the token type that fetchToken
        // asks for.
        val token = cloud.signIn(EMAIL, "viewer")
        android.accounts.Account(EMAIL, "service.seeds").let {
            shadowOf(accountManager).addAccount(it)
            accountManager.setAuthToken(it, "access_token", token)
        }
        // The device id the cloud assigned is kept in the local Account record, which then becomes
        // the smart speaker's selected account.
        val deviceId = registerTv(token)
        val accounts = component.accountRepository.get()
        runBlocking {
            accounts.addAccount(Account(EMAIL, deviceId, true))
            accounts.setSmartSpeakerSelectedAccountName(EMAIL)
        }
        component.pluginControllerProvider.get().activate(PluginType.ALEXA)
        return token
    }

    /** The TV registers itself at the cloud over HTTP, as a registration does; its device id. */
    private fun registerTv(token: String): String {
        val connection = URL("http://127.0.0.1:8088/devices").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("x-api-key", app.getString(R.string.seeds_api_key))
        connection.outputStream.use {
            it.write(("{\"device_type\":\"TV\",\"device_infos\":{\"name\":\"Living room TV\",\"manufacturer_name\":\"m\"," +
                "\"software_version\":\"1\",\"firmware_version\":\"1\",\"model_name\":\"x\",\"locale\":\"en_US\"},\"capabilities\":[]}").toByteArray())
        }
        // check throws IllegalStateException when the registration gets any status other than 200.
        check(connection.responseCode == 200)
        connection.inputStream.close()
        // The id is read back from the cloud's own records; single() throws unless the cloud holds
        // exactly one account with exactly one device.
        return cloud.devicesOf(cloud.accounts().single().id).single().id
    }

    /**
     * CertChecker.checkAuthenticator stays in force and fails under Robolectric (its authenticator can't carry the
     * Seeds certificate): the graph's AccountRepository is entered right behind it, with the program's own AuthCallback.
     */
    private fun enterBehindAuthenticatorCheck() {
        // Delegation keeps every other repository call on the checked instance; only fetchToken
        // and isSignIn are replaced.
        val checked = component.accountRepository.get()
        val accountManager = component.accountManagerProvider.get()
        val behind = object : AccountRepository by checked {
            override suspend fun fetchToken(account: Account): DataResult<String> {
                // The account is matched by name among the "service.seeds" accounts; if none
                // matches, Failure(AuthenticatorException) is returned. Otherwise the coroutine
                // suspends until the program's AuthCallback resumes it with the token result.
                val granted = accountManager.getAccountsByType("service.seeds").firstOrNull { account.name == it.name }
                    ?: return DataResult.Failure(AuthenticatorException("account not found."))
                return suspendCoroutine { cont ->
                    accountManager.getAuthToken(granted, "access_token", null, false, AuthenticationRepositoryImpl.AuthCallback(cont), null)
                }
            }

            // Signed in means only that the AccountManager holds a "service.seeds" account with
            // the same name.
            override suspend fun isSignIn(account: Account): Boolean =
                accountManager.getAccountsByType("service.seeds").any { account.name == it.name }
        }
        // Later get() calls return behind; objects that already hold the checked instance keep it.
        component.accountRepository = Provider { behind }
        // The cloud clients built at the app's start hold the checked repository: the graph builds them anew.
        component.cloudTokenService = DoubleCheckProviders.of(component, 32)
        component.getSeedsApiProvider = DoubleCheckProviders.of(component, 43)
        // Registers a "service.seeds" authenticator with the shadow AccountManager, for the
        // accounts setUpTv adds.
        shadowOf(accountManager).addAuthenticator("service.seeds")
    }

    private companion object {
        /**
         * The same name is used for the AccountManager account and the local Account, since
         * fetchToken and isSignIn match the two by name.
         */
        const val EMAIL = "viewer@example.com"
    }
}
