/*
 * Component view the trait service base casts to, injecting a V2TraitNotifyService instance.
 */
package app.service;

import com.draratro.dtv.seeds.iot.service.V2TraitNotifyService;

public interface TraitNotifyInjector {
    void injectTraitService(V2TraitNotifyService service);
}
