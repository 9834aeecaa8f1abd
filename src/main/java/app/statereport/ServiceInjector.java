/*
 * StateReportService casts its generated component to this type to inject itself.
 */
package app.statereport;

import com.draratro.dtv.seeds.iot.tvcontrol.statereport.StateNotifyService;

public interface ServiceInjector {
    void inject(StateNotifyService service);
}
