/*
 * Takes one service and builds a ServiceC over the app component alone, with no retained or
 * activity component involved.
 */
package app.di;

import android.app.Service;

import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.internal.Preconditions;

/** Builds the component of one service; ServiceComponentManager asks the app component for it. */
public final class ServiceCBuilder implements ServiceComponentBuilder {
    public final SeedsIotComponent component;

    public Service service;

    public ServiceCBuilder(SeedsIotComponent component) {
        this.component = component;
    }

    @Override
    public ServiceCBuilder service(Service service) {
        // Null is rejected here with NullPointerException.
        this.service = Preconditions.checkNotNull(service);
        return this;
    }

    @Override
    public ServiceC build() {
        // Calling build before service(...) throws IllegalStateException; each build returns a new
        // ServiceC.
        Preconditions.checkBuilderRequirement(service, Service.class);
        return new ServiceC(component, service);
    }
}
