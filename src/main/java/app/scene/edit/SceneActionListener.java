/*
 * Single-method callback that signals an action and passes no data.
 */
package app.scene.edit;

public interface SceneActionListener {
	void onAction();
}
