/*
 * Declares one method that receives a RegisterTvFragment instance to inject into.
 */
package deviceregistration;

import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.RegisterTvFragment;

public interface RegisterTvFragmentEntryPoint {
    void inject(RegisterTvFragment fragment);
}
