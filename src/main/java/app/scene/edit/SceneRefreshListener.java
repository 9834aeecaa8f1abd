/*
 * Single-method callback that signals a refresh request and passes no arguments.
 */
package app.scene.edit;

public interface SceneRefreshListener {
	void onRefresh();
}
