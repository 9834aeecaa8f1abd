package app.data.service;

import kotlin.Unit;

import java.util.List;

import app.account.Account2;

import kotlin.coroutines.Continuation;

import app.model.PresetScene;
import app.model.Scene;
import app.model.SceneCategory;

import common.DataResult;

/**
 * Kotlin suspend functions seen from Java: each takes a Continuation and returns either its value
 * or a suspension marker. Results come wrapped in DataResult.
 */
public interface VoiceAssistantRepository {

    Object getSettings(Account2 account, Continuation<? super DataResult<? extends List<Scene>>> continuation);

    Object updateSetting(Account2 account, Scene scene, Continuation<? super DataResult<Scene>> continuation);

    Object getDevices(Account2 account, String deviceId, Continuation<? super DataResult<? extends List<PresetScene>>> continuation);

    Object getDevice(Account2 account, String deviceId, Continuation<? super DataResult<Unit>> continuation);

    Object updateDevice(Account2 account, String deviceId, SceneCategory category, Continuation<? super DataResult<SceneCategory>> continuation);
}
