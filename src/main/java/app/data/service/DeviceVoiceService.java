package app.data.service;

import kotlin.Unit;

import java.util.List;

import kotlinx.coroutines.flow.j_2;

import kotlin.coroutines.Continuation;

import app.model.PresetScene;
import app.model.Scene;
import app.model.SceneCategory;

import common.DataResult;

/**
 * Kotlin suspend functions seen from Java, except clearCache, isConnected and observeState, which
 * return at once without a Continuation.
 */
public interface DeviceVoiceService {

    Object updateSetting(Scene scene, Continuation<? super DataResult<Unit>> continuation);

    Object updateDeviceSettings(String address, SceneCategory category, Continuation<? super DataResult<Unit>> continuation);

    Object getDevices(String address, Continuation<? super DataResult<? extends List<PresetScene>>> continuation);

    /**
     * getDevice, renameDevice and disconnect resolve to Unit rather than DataResult, so they
     * return no failure value.
     */
    Object getDevice(Continuation<? super Unit> continuation);

    Object renameDevice(String address, SceneCategory category, Continuation<? super Unit> continuation);

    Object removeDevice(String address, Continuation<? super DataResult<Unit>> continuation);

    Object disconnect(Continuation<? super Unit> continuation);

    void clearCache();

    Object registerDevice(String deviceName, String identifier, Continuation<? super DataResult<Unit>> continuation);

    Object refreshDevices(Continuation<? super DataResult<Unit>> continuation);

    boolean isConnected();

    j_2 observeState();
}
