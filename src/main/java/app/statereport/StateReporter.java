package app.statereport;

import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.IotSeedStatesInformation;
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.PostStatesRepoResult;

import java.util.List;

import app.account.Account;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import common.DataResult;

/**
 * State Reporter class.
 */
public interface StateReporter {
    Object registerDevice(Account account, String deviceId, String deviceName, String deviceType, Continuation<? super DataResult<Unit>> continuation);

    Boolean isReady();

    /**
     * Reports the specified states.
     *
     * @param states the capability states to report
     */
    Object reportStates(List<CapabilityState> states, Continuation<? super DataResult<Unit>> continuation);

    Object postStates(Continuation<? super DataResult<PostStatesRepoResult>> continuation);

    /**
     * Creates a states repo and returns its id and region, for a device created with its states.
     */
    Object buildStates(Continuation<? super DataResult<IotSeedStatesInformation>> continuation);
}
