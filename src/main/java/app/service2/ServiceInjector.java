/*
 * Injection entry point that supplies dependencies to a LocalForegroundService.
 */
package app.service2;

import com.draratro.dtv.seeds.iot.hec.LocalForegroundService;

public interface ServiceInjector {
    void injectService(LocalForegroundService localForegroundService);
}
