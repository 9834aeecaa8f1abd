package app.di;

import com.draratro.dtv.seeds.iot.SeedsIotServiceApp;

/** Injects the application object; BaseSeedsApplication casts its component to this. */
public interface ServiceInjector {
    void inject(SeedsIotServiceApp app);
}
