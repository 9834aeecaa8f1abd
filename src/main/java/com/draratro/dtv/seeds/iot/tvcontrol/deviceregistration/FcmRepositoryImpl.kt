/*
 * Exposes the Firebase Messaging token and the Firebase installation as suspend calls behind
 * FcmRepository, bridging each Firebase task callback into a coroutine with suspendCoroutine.
 * Reading the token reports failure by throwing, while both delete calls run on the IO dispatcher
 * and return failure as an ApiResult.Failure value. No state is kept between calls, and each call
 * asks the Firebase singletons afresh.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import deviceregistration.FcmRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import common.DataResult as ApiResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.coroutines.resumeWithException

class FcmRepositoryImpl : FcmRepository {
    /**
     * Suspends until the token task reports back: success resumes with the token string, and
     * failure rethrows the task's exception in the caller, so callers must catch it themselves.
     */
    override suspend fun fetchFcmToken(): String = suspendCoroutine {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener(it::resume)
            .addOnFailureListener(
                it::resumeWithException
            )
    }

    override suspend fun deleteFcmToken(): ApiResult<Unit> =
        withContext(Dispatchers.IO) {
            // Both listeners resume with a result value, so a failed deletion reaches the caller
            // as ApiResult.Failure carrying the error and never as a thrown exception.
            suspendCoroutine { cont ->
                FirebaseMessaging.getInstance().deleteToken()
                    .addOnSuccessListener {
                        cont.resume(
                            ApiResult.Success(
                                Unit
                            )
                        )
                    }
                    .addOnFailureListener { err ->
                        cont.resume(
                            ApiResult.Failure(err)
                        )
                    }
            }
        }

    /**
     * Deletes the Firebase installation itself, using the same bridging and error mapping as
     * deleteFcmToken.
     */
    override suspend fun deleteInstanceId(): ApiResult<Unit> =
        withContext(Dispatchers.IO) {
            suspendCoroutine { cont ->
                FirebaseInstallations.getInstance().delete()
                    .addOnSuccessListener {
                        cont.resume(
                            ApiResult.Success(
                                Unit
                            )
                        )
                    }
                    .addOnFailureListener { err ->
                        cont.resume(
                            ApiResult.Failure(err)
                        )
                    }
            }
        }

}
