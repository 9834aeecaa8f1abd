package app.work;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

/**
 * WorkerFactory over a map from worker class name to the provider of its {@link WorkerCreator}.
 * Returns null for a class not in the map, so WorkManager falls back to its default factory.
 */
public final class MapWorkerFactory extends WorkerFactory {
  private final Map<String, Provider<WorkerCreator>> workerFactories;

  public MapWorkerFactory(Map<String, Provider<WorkerCreator>> workerFactories) {
    this.workerFactories = workerFactories;
  }

  @Nullable
  @Override
  public ListenableWorker createWorker(
      Context appContext, String workerClassName, WorkerParameters workerParameters) {
    Provider<WorkerCreator> creator = workerFactories.get(workerClassName);
    if (creator == null) {
      return null;
    }
    return creator.get().create(appContext, workerParameters);
  }
}
