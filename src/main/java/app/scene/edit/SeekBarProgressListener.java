/*
 * Keeps a seek-bar row's value text in step with its SeekBar. Each progress change, whether from
 * the user or from code, is written two-digit padded into the holder's value view and announced to
 * accessibility services as the plain number. Touch start and stop do nothing.
 */
package app.scene.edit;

import android.widget.SeekBar;
import android.widget.TextView;

import app.binding.SceneEditSeekBarBinding;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

  public final SceneEditViewHolder viewHolder;

  public final SeekBar seekBar;

  public SeekBarProgressListener(SceneEditViewHolder viewHolder, SeekBar seekBar) {
    this.viewHolder = viewHolder;
    this.seekBar = seekBar;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The holder must carry a SceneEditSeekBarBinding, or this cast throws.
    TextView textView = ((SceneEditSeekBarBinding) this.viewHolder.binding).value;
    String text = String.format("%02d", Arrays.copyOf(new Object[] { Integer.valueOf(progress) }, 1));
    Intrinsics.checkNotNullExpressionValue(text, "format(format, *args)");
    textView.setText(text);
    this.seekBar.announceForAccessibility(String.valueOf(progress));
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
