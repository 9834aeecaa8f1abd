/*
 * Turns download callbacks and task success or failure listeners into the resumption of one
 * coroutine continuation. A string task result or a downloaded file resumes it with a value; an
 * exception resumes it with a Kotlin Result failure. All callbacks share the one continuation, so
 * only one outcome should be reported per instance. onStart only checks its argument and does not
 * resume.
 */
package common;

import com.draratro.csx.quiver.dataloader.exception.DataLoaderCommonException;
import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.download.DownloadResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Result;

import app.dataloader.DownloadCallback;
import app.dataloader.DownloadRequest;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class DataLoadCallback implements DownloadCallback, OnSuccessListener, OnFailureListener {
    /**
     * The coroutine waiting for the outcome; each success or failure callback resumes it.
     */
    public final Continuation continuation;

    public DataLoadCallback(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override // app.dataloader.DownloadCallback
    public void onError(DownloadRequest cVar, DataLoaderCommonException dataLoaderCommonException, DownloadResult downloadResult) {
        Intrinsics.checkNotNullParameter(cVar, "request");
        Continuation continuation = this.continuation;
        Unit unit;
        // A download result wins over the exception: when a result object is present, its file
        // resumes the continuation as a value even though this is the error callback.
        if (downloadResult != null) {
            continuation.resumeWith(downloadResult.downloadedFile);
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        if (unit == null) {
            // With no result object, the exception must be non-null; a null one throws here and
            // the continuation is left waiting.
            Intrinsics.checkNotNull(dataLoaderCommonException);
            continuation.resumeWith(ResultKt.createFailure(dataLoaderCommonException));
        }
    }

    @Override // tasks.FailureListener
    public void onFailure(Exception exc) {
        Intrinsics.checkNotNullParameter(exc, "err");
        Result.Failure failure = (Result.Failure) ResultKt.createFailure(exc);
        continuation.resumeWith(failure);
    }

    @Override // tasks.SuccessListener
    public void onSuccess(Object obj) {
        // The task result is cast to String, so a task that yields any other type throws
        // ClassCastException instead of resuming.
        continuation.resumeWith((String) obj);
    }

    @Override // app.dataloader.DownloadCallback
    public void onStart(DownloadRequest cVar) {
        Intrinsics.checkNotNullParameter(cVar, "request");
    }
}
