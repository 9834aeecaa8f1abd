/*
 * Injects a broadcast receiver through its Hilt receiver component the first time it receives a
 * broadcast, and never again for that instance.
 */
package app.locale.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import com.draratro.dtv.seeds.iot.receiver.localechanged.LocaleChangedReceiver;

public abstract class LocaleReceiverBase extends BroadcastReceiver {
  public volatile boolean injected = false;
  public final Object lock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    // Double-checked on the volatile flag so concurrent or repeated broadcasts inject only once; a
    // subclass that is not LocaleChangedReceiver throws ClassCastException here.
    if (!injected) {
      synchronized (lock) {
        if (!injected) {
          ((ReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectReceiver((LocaleChangedReceiver) this);
          injected = true;
        }
      }
    }
  }
}
