package common

import android.content.Context

/**
 * Holds the context the privacy-policy-updated notification is posted from.
 */
class NotifyPrivacyPolicyUpdatedUseCase(val context: Context)
