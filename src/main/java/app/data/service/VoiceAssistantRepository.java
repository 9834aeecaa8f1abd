/*
 * Account-scoped calls for voice assistant scenes and devices, in the same suspend-from-Java form:
 * every method takes the Account first and a Continuation last, and completes with a DataResult.
 */
package app.data.service;

import kotlin.Unit;

import java.util.List;

import app.account.Account;

import kotlin.coroutines.Continuation;

import scenemodel.PresetScene;
import scenemodel.Scene;
import scenemodel.SceneCategory;

import common.DataResult;

public interface VoiceAssistantRepository {

    Object getSettings(Account account, Continuation<? super DataResult<List<Scene>>> continuation);

    Object updateSetting(Account account, Scene scene, Continuation<? super DataResult<Scene>> continuation);

    Object getDevices(Account account, String deviceId, Continuation<? super DataResult<List<PresetScene>>> continuation);

    Object getDevice(Account account, String deviceId, Continuation<? super DataResult<Unit>> continuation);

    /**
     * Completes with a SceneCategory, unlike getDevice, which yields only Unit.
     */
    Object updateDevice(Account account, String deviceId, SceneCategory category, Continuation<? super DataResult<SceneCategory>> continuation);
}
