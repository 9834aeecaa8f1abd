/*
 * Passes every key event on a settings row to the adapter's back-key callback, whatever the key
 * code. Android delivers both the press and the release, so each key stroke calls it twice.
 */
package app.scene.edit;

import android.view.KeyEvent;
import android.view.View;

/**
 * シーン設定_シーン詳細リスト画面 キーイベントリスナー
 */
public final class SettingKeyListener implements View.OnKeyListener {
	public final SceneSettingsAdapter adapter;

	public SettingKeyListener(final SceneSettingsAdapter adapter, final int position) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		SceneSettingsAdapter.OnBackKeyListener onBackKeyListener = adapter.onBackKeyListener;
		if (onBackKeyListener != null) {
			onBackKeyListener.onBackPressed();
		}
		// Returning false leaves the event unconsumed, so the view's normal key handling still
		// runs.
		return false;
	}
}
