/*
 * Declares the scene operations of a voice-capable device as Kotlin suspend functions seen from
 * Java. Each such method takes a trailing Continuation and returns Object, which is either its
 * value or the coroutine suspension marker. Most wrap their value in DataResult. observeState
 * exposes the current scene lists as a SharedFlow, while isConnected and clearCache run
 * synchronously.
 */
package app.data.service;

import kotlin.Unit;

import java.util.List;

import kotlinx.coroutines.flow.SharedFlow;

import kotlin.coroutines.Continuation;

import scenemodel.PresetScene;
import scenemodel.Scene;
import scenemodel.SceneCategory;

import common.DataResult;

public interface DeviceVoiceService {

    Object setScene(Scene scene, Continuation<? super DataResult<Unit>> continuation);

    Object setSceneCommands(String sceneName, SceneCategory category, Continuation<? super DataResult<Unit>> continuation);

    Object getPresetSceneCommands(String deviceId, Continuation<? super DataResult<List<PresetScene>>> continuation);

    /**
     * updateLocalScenes, saveLocalSceneSettings and restoreEditedScenes resolve to Unit rather than DataResult, so they
     * return no failure value.
     */
    Object updateLocalScenes(Continuation<? super Unit> continuation);

    Object saveLocalSceneSettings(String sceneName, SceneCategory category, Continuation<? super Unit> continuation);

    Object deleteSceneCommands(String deviceId, Continuation<? super DataResult<Unit>> continuation);

    Object restoreEditedScenes(Continuation<? super Unit> continuation);

    void clearCache();

    Object updateRemoteSceneCommands(String sceneName, String deviceId, Continuation<? super DataResult<Unit>> continuation);

    Object loadScenes(Continuation<? super DataResult<Unit>> continuation);

    boolean isConnected();

    /**
     * A SharedFlow is hot, so a collector only receives lists emitted after it starts, plus
     * whatever replay the implementation keeps.
     */
    SharedFlow<List<Scene>> observeState();
}
