/*
 * Adds a nested Bundle to a notification builder's extras under one fixed key. The bundle holds
 * whichever of priority and category are non-null and leaves null ones out. Putting it replaces
 * any bundle already stored under that key.
 */
package app.notification;

import android.app.Notification;
import android.os.Bundle;

import androidx.annotation.NonNull;

public final class SonyExtender implements Notification.Extender {
    public Integer priority;
    public String category;

    @NonNull
    @Override
    public Notification.Builder extend(@NonNull Notification.Builder builder) {
        Bundle bundle = new Bundle();

        if (priority != null) {
            bundle.putInt("sony_priority", priority);
        }
        if (category != null) {
            bundle.putString("sony_category", category);
        }

        builder.getExtras().putBundle("com.draratro.dtv.EXTENSIONS", bundle);

        return builder;
    }
}
