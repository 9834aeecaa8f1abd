package app.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

/** Creates one worker of a given class with its dependencies, for {@link MapWorkerFactory}. */
public interface WorkerCreator {
  ListenableWorker create(Context appContext, WorkerParameters params);
}
