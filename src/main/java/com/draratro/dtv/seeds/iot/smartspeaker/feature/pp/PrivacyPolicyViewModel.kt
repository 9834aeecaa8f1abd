/*
 * Holds the state of the privacy policy screen as LiveData: whether consent is shown, the policy
 * text, and one-shot events for the dialog and navigation. start loads the policy through the
 * repository, publishes its body and records its notification version. setConsentVersion uses the
 * policy kept by start, so it only has a version to store after start has fetched one.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.pp

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.tvcontrol.privacy.PrivacyPolicy
import common.DataResult
import common.OneShotEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import privacypolicy.PrivacyPolicyRepository

class PrivacyPolicyViewModel(
    private val context: Context?,
    private val repository: PrivacyPolicyRepository
) : ViewModel() {
    /**
     * Starts as false so that the non-null assertion in needsConsentDialog holds before start has
     * run.
     */
    val consentState: MutableLiveData<Boolean> = MutableLiveData(false)
    val consentStateView: LiveData<Boolean> = consentState
    private val policyTextState: MutableLiveData<String> = MutableLiveData()
    val policyTextView: LiveData<String> = policyTextState
    private val showDialogEvent: MutableLiveData<OneShotEvent<Unit>> = MutableLiveData()
    val showDialogEventView: LiveData<OneShotEvent<Unit>> = showDialogEvent
    private val navigateEvent: MutableLiveData<OneShotEvent<Unit>> = MutableLiveData()
    val navigateEventView: LiveData<OneShotEvent<Unit>> = navigateEvent

    /**
     * Stays false on the offline path, because that path returns before reaching the assignment.
     */
    var started = false

    /**
     * Null until start completes, and null again after a failed fetch.
     */
    private var policy: PrivacyPolicy? = null


    /**
     * Each call that finds no consent fires a new dialog event, so calling it twice shows the
     * dialog twice.
     */
    fun needsConsentDialog(): Boolean {
        return if (consentStateView.value!!) {
            false
        } else {
            showDialogEvent.value = OneShotEvent(Unit)
            true
        }
    }

    fun start(showOnSuccess: Boolean) {
        viewModelScope.launch {
            // When offline, only the navigate event is sent; the text, started and consent stay
            // unchanged.
            if (!CoroutineUtils.isNetworkConnected(context)) {
                navigateEvent.value = OneShotEvent(Unit)
                return@launch
            }
            val response = repository.fetchPrivacyPolicy()
            policy = when (response) {
                is DataResult.Success -> response.data
                is DataResult.Failure -> null
            }
            // On Failure the text becomes empty, which replaces any body that was shown before.
            val policyBody = policy?.body ?: ""
            policyTextState.value = policyBody
            policy?.notificationVersion?.let {
                repository.setDisplayedNotificationVersion(it)
            }
            // Reached after both Success and Failure; only the offline check returns earlier.
            started = true
            if (showOnSuccess) {
                consentState.value = true
            }
        }
    }

    fun setConsentVersion() {
        viewModelScope.launch {
            // Stores null if start has not finished or the fetch failed.
            repository.setConsentVersion(policy?.version)
        }
    }

    fun terminate() {
        viewModelScope.launch {
            repository.prepare()
        }
    }

    /**
     * Run [onDelayed] block after waiting [delayMillis].
     * */
    fun postDelayed(delayMillis: Long, onDelayed: () -> Unit) {
        // Runs in viewModelScope, so the block is cancelled and never called if the ViewModel is
        // cleared during the delay.
        viewModelScope.launch {
            delay(delayMillis)
            onDelayed()
        }
    }
}
