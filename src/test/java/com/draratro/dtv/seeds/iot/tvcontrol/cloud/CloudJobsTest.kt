package com.draratro.dtv.seeds.iot.tvcontrol.cloud

import android.app.Activity
import app.account.AccountAdder
import app.cloud.CloudApi
import app.cloud.CloudStatus
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.SignInViewModel
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.SignInViewModel.RegistrationState
import common.DataResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each cloud job run from its entry point against the cloud stand-in; the stand-in's records show the result. */
@RunWith(RobolectricTestRunner::class)
class CloudJobsTest {
    private val rig = CloudRig()

    @After
    fun stop() = rig.stop()

    /** The app asks the Seeds authenticator for an account; the user signs in there. */
    private fun signIn(email: String, name: String): AccountAdder.AddAccountResult {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adding = CoroutineScope(Dispatchers.IO).async { AccountAdder(rig.app).addAccount(activity, null, null) }
        rig.idleUntil { shadowOf(rig.accountManager).peekNextAddAccountOptions() != null }
        rig.signInAtAuthenticator(email, name)
        return rig.await { adding.await() }
    }

    private fun register(result: AccountAdder.AddAccountResult, forceRegister: Boolean = false): RegistrationState {
        val viewModel = rig.viewModel(SignInViewModel::class.java)
        viewModel.startAddNewAccountAndRegisterDevice(result, false, forceRegister)
        return rig.await { viewModel.results.first() }
    }

    @Test
    fun cloudStatusIsReadFromTheStatusHost() {
        val status = rig.await { (rig.component.getSeedsApiProvider.get() as CloudApi).getStatus() }
        assertEquals("operational", ((status as DataResult.Success<CloudStatus>).data).iot.summary)
    }
}
