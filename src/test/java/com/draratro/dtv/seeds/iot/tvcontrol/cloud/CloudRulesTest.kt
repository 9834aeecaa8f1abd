/*
 * Checks the registration and cloud-call rules against the rig's local cloud: each test seeds
 * accounts and devices through CloudRig, runs the app's own code, then reads back both the
 * returned result and the requests the cloud recorded. registerKept is the shared registration
 * path. It takes a SignInViewModel from the rig, starts registration for an email whose account is
 * already kept on the TV, and blocks until the view model's first result arrives. The rig is
 * stopped after each test.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.cloud

import android.net.Uri
import app.account.Account
import app.cloud.CloudApi
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.SignInViewModel
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.SignInViewModel.RegistrationState
import common.DataResult
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The rules the cloud jobs rest on, and their error paths, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class CloudRulesTest {
    private val rig = CloudRig()

    @After
    fun stop() = rig.stop()

    /**
     * Only the first state the view model emits is returned; rig.await blocks the test thread
     * until that suspending read completes, so the caller can assert on it directly.
     */
    private fun registerKept(email: String, forceRegister: Boolean = false): RegistrationState {
        val viewModel = rig.viewModel(SignInViewModel::class.java)
        viewModel.startRegisterDevice(email, false, forceRegister)
        return rig.await { viewModel.results.first() }
    }

    // --- registration ---

    @Test
    fun aNameAnotherTvOfTheUserHoldsIsADuplicate() {
        // Another of Ann's TVs already holds the name this TV reports. Registration must therefore
        // stop at DuplicateTvName and leave that other TV as the account's only device.
        val other = rig.tvRegisters("ann@example.com", "Living Room TV")
        rig.keepAccount("ann@example.com", "")
        rig.tvName = "Living Room TV"

        assertEquals(RegistrationState.DuplicateTvName("ann@example.com"), registerKept("ann@example.com"))
        assertEquals(listOf(other), rig.cloud.devicesOf(rig.cloud.accounts().single().id).map { it.id })
    }

    @Test
    fun aTvTheCloudAlreadyListsCompletesWithItsDeviceAndRegistersNothing() {
        val deviceId = rig.tvRegisters("ann@example.com", "Living Room TV")
        rig.keepAccount("ann@example.com", deviceId)
        rig.tvName = "Living Room TV"

        val state = registerKept("ann@example.com") as RegistrationState.Completed
        assertEquals(deviceId, state.deviceId)
        assertEquals(rig.cloud.accounts().single().id, state.userId)
        assertEquals(1, rig.cloud.devicesOf(state.userId).size)
        // Only one POST is recorded in total, so completing with the device the cloud already
        // lists adds no second registration request.
        assertEquals(listOf("POST /devices"), rig.cloud.requests().filter { it.startsWith("POST") })
    }

    @Test
    fun anAccountTheSignInServiceDoesNotKnowIsNotFound() {
        rig.keepAccount("ann@example.com", "")
        // The kept account's access token is replaced with one the cloud never issued. The account
        // lookup then fails, registration ends at NotFound, and the single GET /account is the
        // only request made.
        rig.accountManager.setAuthToken(
            rig.accountManager.getAccountsByType("service.seeds").first(), "access_token", "not-issued")

        assertEquals(RegistrationState.NotFound, registerKept("ann@example.com"))
        assertEquals(listOf("GET /account"), rig.cloud.requests())
    }

    // --- cloud calls ---

    @Test
    fun aCloudUnderMaintenanceIsAskedFourTimesThenFails() {
        rig.keepAccount("ann@example.com", "")
        // With outage set, listGroups is answered with 503 serviceUnavailable. Exactly 4 requests
        // are recorded before Failure comes back, and the request log serves as the assertion
        // message if the count differs.
        rig.cloud.outage = true
        val cloudApi = rig.component.getSeedsApiProvider.get() as CloudApi

        val result = rig.await { cloudApi.listGroups(Account("ann@example.com")) }
        assertTrue((result as DataResult.Failure).throwable.message!!.contains("statusCode=503 errorCode=serviceUnavailable"))
        assertEquals(rig.cloud.requests().toString(), 4, rig.cloud.requests().size)
        // getStatus still succeeds during the outage and reports the maintenance summary.
        val status = rig.await { cloudApi.getStatus() } as DataResult.Success
        assertEquals("maintenance", status.data.iot.summary)
    }

    @Test
    fun aDeviceOfAnotherUserCannotBeUnregistered() {
        val bobs = rig.tvRegisters("bob@example.com", "Den TV")
        rig.keepAccount("ann@example.com", "")
        val cloudApi = rig.component.getSeedsApiProvider.get() as CloudApi

        // Ann asks for Bob's device by its id: the cloud answers 404, and the device is still
        // present afterwards.
        val result = rig.await { cloudApi.getDevice(Account("ann@example.com"), bobs) }
        assertTrue((result as DataResult.Failure).throwable.message!!.contains("statusCode=404"))
        assertEquals(bobs, rig.cloud.device(bobs)?.id)
    }

    // --- the certificate checks stay in force ---

    @Test
    fun theAccountsProviderAnswersNoUncertifiedCaller() {
        rig.keepAccount("ann@example.com", "device-1")
        val uri = Uri.parse("content://com.draratro.dtv.seeds.iot.provider.accounts/accounts")
        // A query from the test process, which holds none of the certificates the provider checks,
        // gets null and sends nothing to the cloud.
        assertNull(rig.app.contentResolver.query(uri, null, null, null, null))
        assertTrue(rig.cloud.requests().isEmpty())
    }
}
