/*
 * Declares one no-argument callback, onRefresh, that returns nothing.
 */
package app.scene.edit;

public interface SceneEditCallback {
  void onRefresh();
}
