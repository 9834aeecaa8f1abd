/*
 * Injection entry point that the receiver's Hilt component is cast to.
 */
package app.locale.receiver;

import com.draratro.dtv.seeds.iot.receiver.localechanged.LocaleChangedReceiver;

public interface ReceiverInjector {

  void injectReceiver(LocaleChangedReceiver receiver);
}
