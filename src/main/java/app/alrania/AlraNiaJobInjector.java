/*
 * Declares the injection entry point that supplies dependencies to an AlraNiaJobService.
 */
package app.alrania;

import com.draratro.dtv.seeds.iot.tvcontrol.alrania.AlraNiaJobService;

/**
 * Injects AlraNiaJobService.
 */
public interface AlraNiaJobInjector {
  void injectJob(AlraNiaJobService service);
}
