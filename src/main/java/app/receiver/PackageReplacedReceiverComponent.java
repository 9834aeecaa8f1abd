/*
 * Declares the injection call the base receiver makes once, passing itself as
 * PackageReplacedReceiver.
 */
package app.receiver;

import com.draratro.dtv.seeds.iot.receiver.packagereplaced.PackageReplacedReceiver;

/**
 * Injector for PackageReplacedReceiver.
 */
public interface PackageReplacedReceiverComponent {
    void injectReceiver(PackageReplacedReceiver packageReplacedReceiver);
}
