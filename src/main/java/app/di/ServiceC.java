/*
 * Fills the injected fields of the services and jobs that cast their component to one of its
 * injector interfaces, taking each value from the app component's providers or constructing it
 * from them. It keeps the service it was built for, and each inject call writes fields once
 * without reading them back. Two of the inject methods do nothing.
 */
package app.di;

import android.app.Service;
import android.content.Context;

import app.alrania.AlraNiaJobInjector;
import app.service.MessagingInjector;
import app.service.TraitNotifyInjector;

import com.draratro.dtv.seeds.iot.hec.LocalForegroundService;
import com.draratro.dtv.seeds.iot.hec.grpc.GrpcServer;
import com.draratro.dtv.seeds.iot.service.V2TraitNotifyService;
import com.draratro.dtv.seeds.iot.tvcontrol.alrania.AlraNiaJobService;
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.CheckSendState;
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.StateNotifyService;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

import deviceregistration.UpdateDeviceJobServiceEntryPoint;

/**
 * Component of one service instance: injects the service it was built for from the app
 * component's bindings.
 */
public final class ServiceC implements ServiceComponent, GeneratedComponent,
        MessagingInjector,
        TraitNotifyInjector,
        app.service2.ServiceInjector,
        app.statereport.ServiceInjector,
        AlraNiaJobInjector,
        UpdateDeviceJobServiceEntryPoint {
    public final SeedsIotComponent component;

    public final Service service;

    public ServiceC(SeedsIotComponent component, Service service) {
        this.component = component;
        this.service = service;
    }

    /** MessageReceiveService has no injected fields. */
    @Override
    public void injectService() {
    }

    @Override
    public void injectTraitService(V2TraitNotifyService traitService) {
        // The trait service gets the same three bindings as StateNotifyService below: the scope,
        // the capabilities holder and the notification manager.
        traitService.scope = component.coroutineScope.get();
        traitService.capabilitiesHolder = component.getCapabilities.get();
        traitService.capabilityNotificationManager = component.capabilityNotificationManagerProvider.get();
    }

    /** The gRPC server is built per service over the services list of id 93. */
    @Override
    public void injectService(LocalForegroundService localForegroundService) {
        // checkNotNull throws NullPointerException if the app module has no context, before either
        // field is set.
        Context context = component.appModule.context;
        Preconditions.checkNotNull(context);
        // A new GrpcServer is made on each injection, so each service instance owns its own
        // server, built over values taken from the app component.
        localForegroundService.mGrpcServer = new GrpcServer(context, component.coroutineScope.get(), component.capabilityProcessor.get(), component.appInfoRepository.get(), component.ixnoVoControl.get(), component.modelVariationRepository.get());
        localForegroundService.mIxnoVoServer = component.ixnoVoCallback.get();
    }

    @Override
    public void inject(StateNotifyService stateNotifyService) {
        stateNotifyService.scope = component.coroutineScope.get();
        stateNotifyService.capabilitiesHolder = component.getCapabilities.get();
        stateNotifyService.capabilityNotificationManager = component.capabilityNotificationManagerProvider.get();
    }

    @Override
    public void injectJob(AlraNiaJobService jobService) {
        // getDeviceState is asked twice, here and for CheckSendState, so whether both hold one
        // instance depends on that provider's scope.
        jobService.deviceModeRepository = component.getDeviceState.get();
        jobService.iotSeedStatesRepository = component.stateReporter.get();
        jobService.capabilitiesHolder = component.getCapabilities.get();
        // CheckSendState is built fresh for each job from the account repository and the device
        // state.
        jobService.checkSendState = new CheckSendState(component.accountRepository.get(), component.getDeviceState.get());
    }

    /** UpdateDeviceJobService has no injected fields. */
    @Override
    public void inject() {
    }
}
