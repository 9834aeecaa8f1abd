/*
 * Single-call interface that HiltSceneSettingsFragment casts its generated component to and
 * invokes once on first attach.
 */
package app.scene.edit;

public interface SceneSettingsEntryPoint {
    void inject();
}
