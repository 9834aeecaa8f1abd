/*
 * Gathers the Hilt singleton component with the entry-point interfaces for the boot,
 * package-replaced, locale, notification and account code, plus the builder entry points for
 * retained and service components, into one abstract type. Because it is abstract, it leaves every
 * inherited method and init to a concrete subclass, which is the object those callers actually
 * receive.
 */
package app.di;

import app.locale.receiver.ReceiverInjector;
import app.receiver.PackageReplacedReceiverComponent;

import boot.receiver.BootReceiverEntryPoint;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.AlexaFaqNotificationReceiver;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.FeatureNotificationReceiver;
import com.draratro.dtv.seeds.iot.tvcontrol.auth.AccountsContentProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application-level component type: every entry point that looks up the application's
 * component casts it to one of these interfaces.
 */
public abstract class ApplicationComponent implements SingletonComponent, GeneratedComponent,
        ServiceInjector,
        BootReceiverEntryPoint,
        PackageReplacedReceiverComponent,
        ReceiverInjector,
        FeatureNotificationReceiver.Injector,
        AlexaFaqNotificationReceiver.Injector,
        AccountsContentProvider.AccountsEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    /**
     * Declared here rather than in any of the implemented interfaces, so only code holding this
     * class type can call it.
     */
    public abstract void init();
}
