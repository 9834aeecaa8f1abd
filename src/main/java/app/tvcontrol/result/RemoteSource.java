package app.tvcontrol.result;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface RemoteSource {
    Object fetch();

    /**
     * Fetches take a Continuation and return Object, following Kotlin's suspend convention, so a
     * result may be a suspension marker.
     */
    public interface CountSource extends RemoteSource {
        Object fetchCountFirst(Continuation<? super Integer> continuation);

        Object fetchCountSecond(Continuation<? super Integer> continuation);

        Object fetchCountThird(Continuation<? super Integer> continuation);
    }

    public interface ListSource extends RemoteSource {
        Object fetchList(Continuation<? super List<String>> continuation);
    }
}
