/*
 * Shows a scene's SceneSettingsItem list in a RecyclerView, using ListAdapter with DIFF_CALLBACK
 * to apply list changes. getItemViewType maps each item's SceneEditType ordinal to one of six
 * view-type constants. onCreateViewHolder inflates the matching layout and builds its binding by
 * hand. onBindViewHolder fills the title and value text according to the binding class, then
 * attaches focus, click and key listeners to every row except divider rows. Values are formatted
 * from the item's MessageArgs, using labels from the picture mode provider and from the sound mode
 * and sleep timer enums.
 */
package app.scene.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SceneSettingsRowBinding;
import app.binding.SceneSettingsTextRowBinding;
import app.binding.SceneSettingsToggleRowBinding;
import app.binding.VariantRootBinding;
import app.inputs.InputEntry;
import app.tvinput.ChannelInfo;
import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.ScenePictureMode;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.SleepTimerType;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.SoundModeType;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditType;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuRowView;
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageArgs;

import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;
import v7.ScenePictureModeProvider;
import androidx.viewbinding.ViewBindings;

/**
 * シーン設定_シーン操作リスト画面 シーン設定一覧Adapter<br>
 * シーンの設定情報一覧を表示する。
 */
public final class SceneSettingsAdapter extends androidx.recyclerview.widget.ListAdapter<SceneSettingsItem, RecyclerView.ViewHolder> {
	/**
	 * Supplies the list of picture modes that onBindViewHolder searches to turn a picture-mode
	 * value into a display label.
	 */
	public final ScenePictureModeProvider scenePictureModeProvider;

	public SceneSettingsAdapter(final ScenePictureModeProvider getScenePictureMode) {
		// ListAdapter uses DIFF_CALLBACK to work out which rows changed when a new list is
		// submitted.
		super(DIFF_CALLBACK);
		scenePictureModeProvider = getScenePictureMode;
	}

	@Override
	public final int getItemViewType(int position) {
		int viewType;

		// コンテンツ種類別にViewTypeを分ける
		switch (((SceneSettingsItem) getItem(position)).sceneEditType.ordinal()) {
			case 0: {
				viewType = TYPE_TOGGLE;
				break;
			}
			case 1: {
				viewType = TYPE_TOGGLE_SECONDARY;
				break;
			}
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10: {
				viewType = TYPE_ROW;
				break;
			}
			case 12: {
				viewType = TYPE_TEXT;
				break;
			}
			case 13: {
				viewType = TYPE_TEXT_SECONDARY;
				break;
			}
			// Ordinal 11, and any ordinal above 13, gets the divider line layout.
			default: {
				viewType = TYPE_LINE;
				break;
			}
		}

		return viewType;
	}

	@Override
	public final SceneEditViewHolder onCreateViewHolder(
			final android.view.ViewGroup parent,
			final int viewType
	) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		androidx.viewbinding.ViewBinding binding;
		// Each branch inflates its layout without attaching it to the parent. It then builds the
		// binding from required child views and throws a NullPointerException naming the resource
		// when one of them is missing.
		switch (viewType) {
			// TYPE_TEXT and TYPE_TEXT_SECONDARY have no case of their own, so they, along with any
			// unknown view type, get the text row layout here.
			default -> {
				View view = inflater.inflate(R.layout.scene_settings_row_text, parent, false);
				SelectMenuRowView root = (SelectMenuRowView) view;
				TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
				if (title == null) {
					String missingId = view.getResources().getResourceName(R.id.title);
					throw new NullPointerException("Missing required view with ID: ".concat(missingId));
				}
				binding = new SceneSettingsTextRowBinding(root, root, title);
			}
			// Both toggle view types share one layout, and both produce the same binding class.
			case TYPE_TOGGLE, TYPE_TOGGLE_SECONDARY -> {
				View view = inflater.inflate(R.layout.scene_settings_row_toggle, parent, false);
				ConstraintLayout root = (ConstraintLayout) view;
				TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
				if (title == null) {
					int resId = R.id.title;
					String missingId = view.getResources().getResourceName(resId);
					throw new NullPointerException("Missing required view with ID: ".concat(missingId));
				}
				Switch toggleSwitch = (Switch) ViewBindings.findChildViewById(view, R.id.toggle_switch);
				if (toggleSwitch == null) {
					String missingId = view.getResources().getResourceName(R.id.toggle_switch);
					throw new NullPointerException("Missing required view with ID: ".concat(missingId));
				}
				binding = new SceneSettingsToggleRowBinding(root, root, title, toggleSwitch);
			}
			case TYPE_LINE -> {
				View view = inflater.inflate(R.layout.scene_settings_row_line, parent, false);
				ConstraintLayout root = (ConstraintLayout) view;

				// Get reference to the TextView with the scene_settings_divider id
				TextView divider = (TextView) ViewBindings.findChildViewById(view, R.id.scene_settings_divider);
				if (divider == null) {
					int resId = R.id.scene_settings_divider;
					String missingId = view.getResources().getResourceName(resId);
					throw new NullPointerException("Missing required view with ID: ".concat(missingId));
				}
				binding = new VariantRootBinding(root, divider, 0);
			}
			// nameId is first used to look up the name view and is then reused for the value view.
			case TYPE_ROW -> {
				View view = inflater.inflate(R.layout.scene_settings_row, parent, false);
				SelectMenuRowView root = (SelectMenuRowView) view;
				int nameId = R.id.name;
				TextView name = (TextView) ViewBindings.findChildViewById(view, nameId);
				if (name == null) {
					String missingId = view.getResources().getResourceName(nameId);
					throw new NullPointerException("Missing required view with ID: ".concat(missingId));
				}
				nameId = R.id.value;
				TextView value = (TextView) ViewBindings.findChildViewById(view, nameId);
				if (value == null) {
					String missingId = view.getResources().getResourceName(nameId);
					throw new NullPointerException("Missing required view with ID: ".concat(missingId));
				}
				binding = new SceneSettingsRowBinding(root, root, name, value);
			}
		}

		// Every branch ends up here, so each holder this adapter creates is a SceneEditViewHolder.
		// onBindViewHolder depends on that for its cast.
		return new SceneEditViewHolder(binding);
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		SceneEditViewHolder viewHolder = (SceneEditViewHolder) holder;
		SceneSettingsItem item = (SceneSettingsItem) getItem(position);
		ScenePictureModeProvider getScenePictureMode = scenePictureModeProvider;
		androidx.viewbinding.ViewBinding binding = viewHolder.binding;

		// リストにデータを表示する処理
		if (item.isItem) {
			SceneEditType sceneEditType = item.sceneEditType;
			if (binding instanceof SceneSettingsRowBinding) {
				SceneSettingsRowBinding rowBinding = (SceneSettingsRowBinding) binding;
				int titleResId = sceneEditType.labelRes;
				// A labelRes of 0 or less is skipped, so the title keeps whatever text the view
				// already has.
				if (titleResId > 0) {
					rowBinding.name.setText(titleResId);
				}
				rowBinding.row.setActivated(item.isEnabled);
				View rootView = rowBinding.rootView;
				Context context = rootView.getContext();
				MessageArgs messageArgs = item.value;
				TextView valueView = rowBinding.value;
				if (messageArgs instanceof MessageArgs.SetEnum) {
					MessageArgs.SetEnum setEnum = (MessageArgs.SetEnum) messageArgs;
					// Enum values are formatted only for ordinals 8, 9 and 10. A SetEnum on any
					// other edit type throws UnsupportedOperationException during binding.
					switch (sceneEditType.ordinal()) {
						case 8: {
							// 値に一致するピクチャーモードの表示名を出す
							ScenePictureMode pictureMode = null;
							// The first mode whose picture-mode value equals the enum value wins.
							// If none matches, or it has no label, the raw enum value is shown.
							for (ScenePictureMode candidate : getScenePictureMode.getAllModes()) {
								if (Intrinsics.areEqual(candidate.getPictureMode().getValue(), setEnum.getValue())) {
									pictureMode = candidate;
									break;
								}
							}
							Integer labelResId = pictureMode != null ? pictureMode.getLabelRes() : null;
							String label = labelResId != null ? context.getString(labelResId) : null;
							valueView.setText(label != null ? label : setEnum.getValue());
							break;
						}
						case 9: {
							// 値に一致するサウンドモードの表示名を出す
							SoundModeType soundModeType = null;
							// Same lookup as for picture modes, but it matches against each sound
							// mode's API value.
							for (SoundModeType type : SoundModeType.values()) {
								if (Intrinsics.areEqual(type.getApiValue(), setEnum.getValue())) {
									soundModeType = type;
									break;
								}
							}
							Integer labelResId = soundModeType != null ? soundModeType.getLabelRes() : null;
							String label = labelResId != null ? context.getString(labelResId) : null;
							valueView.setText(label != null ? label : setEnum.getValue());
							break;
						}
						case 10: {
							// 値に一致するスリープタイマーの表示名に、値に含まれる数字を埋め込む
							SleepTimerType sleepTimerType = null;
							// Sleep timers are matched on their timer label, not on an API value.
							for (SleepTimerType type : SleepTimerType.values()) {
								if (Intrinsics.areEqual(type.getTimerLabel(), setEnum.getValue())) {
									sleepTimerType = type;
									break;
								}
							}
							Integer labelResId = sleepTimerType != null ? sleepTimerType.getLabelRes() : null;
							// The first run of digits in the value becomes the format argument for
							// the label string. For a value containing "30", that is "30". If the
							// value has no digits, null is passed.
							Regex regex = new Regex("\\d+");
							String label;
							if (labelResId != null) {
								Context rootContext = rootView.getContext();
								kotlin.text.MatchResult matchResult = regex.find(setEnum.getValue(), 0);
								String digits;
								if (matchResult != null) {
									digits = matchResult.getValue();
								} else {
									digits = null;
								}
								label = rootContext.getString(labelResId, new Object[]{digits});
								if (label == null) {
									label = setEnum.getValue();
								}
							} else {
								label = setEnum.getValue();
							}
							valueView.setText(label);
							break;
						}
						default:
							throw new UnsupportedOperationException();
					}
				} else if (messageArgs instanceof MessageArgs.SetInt) {
					// Integer values are shown as plain decimal text only for ordinals 6 and 7.
					// For other types the value text is left unchanged.
					int ordinal = sceneEditType.ordinal();
					if (ordinal == 6 || ordinal == 7) {
						valueView.setText(String.valueOf(((MessageArgs.SetInt) messageArgs).getValue()));
					}
				} else if (messageArgs instanceof MessageArgs.SetBoolean) {
					// Boolean values become the on or off string only for POWER.
					if (sceneEditType == SceneEditType.POWER) {
						valueView.setText(((MessageArgs.SetBoolean) messageArgs).getValue() ? R.string.scene_settings_on
								: R.string.scene_settings_off);
					}
				} else if (messageArgs instanceof MessageArgs.Post) {
					// Post values take their text from other fields of the item. Ordinal 3 shows
					// the input label, ordinal 4 shows the channel number, a space and the channel
					// name, and ordinal 5 shows the item's name. A missing input or channel shows
					// an empty string.
					int ordinal = sceneEditType.ordinal();
					if (ordinal == 3) {
						InputEntry input = item.sceneInput;
						String label = input != null ? input.getLabel() : null;
						valueView.setText(label != null ? label : "");
					} else if (ordinal == 4) {
						ChannelInfo channel = item.channelInfo;
						valueView.setText(channel != null ? channel.channelNumber + " " + channel.channelName : "");
					} else if (ordinal == 5) {
						valueView.setText(item.name);
					}
				}
			} else if (binding instanceof SceneSettingsTextRowBinding) {
				int titleResId = sceneEditType.labelRes;
				if (titleResId > 0) {
					((SceneSettingsTextRowBinding) binding).title.setText(titleResId);
				}
			} else if (binding instanceof SceneSettingsToggleRowBinding) {
				int titleResId = sceneEditType.labelRes;
				if (titleResId > 0) {
					SceneSettingsToggleRowBinding toggleBinding = (SceneSettingsToggleRowBinding) binding;
					toggleBinding.title.setText(titleResId);
					// Checked only for ENABLE. Because this sits inside the labelRes check, a
					// toggle row without a label keeps its previous switch state.
					toggleBinding.toggleSwitch.setChecked(sceneEditType == SceneEditType.ENABLE);
				}
			}
		}

		// Divider rows get no listeners. On every other row, each bind installs new listeners that
		// capture the current position and item, replacing those left by an earlier bind of the
		// recycled view.
		if ((getItemViewType(position) != TYPE_LINE)) {
			// フォーカスを受け取った際のイベント処理を登録する
			SceneItemFocusListener focusListener = new SceneItemFocusListener(viewHolder, this, position, item, 2);
			if (binding instanceof SceneSettingsRowBinding) {
				((SceneSettingsRowBinding) binding).row.setOnFocusChangeListener(focusListener);
			} else if (binding instanceof SceneSettingsTextRowBinding) {
				((SceneSettingsTextRowBinding) binding).row.setOnFocusChangeListener(focusListener);
			} else if (binding instanceof SceneSettingsToggleRowBinding) {
				((SceneSettingsToggleRowBinding) binding).row.setOnFocusChangeListener(focusListener);
			}

			// タップした際のイベント処理を登録する
			SceneItemClickListener2 clickListener = new SceneItemClickListener2(this, position, item, 1);
			if (binding instanceof SceneSettingsRowBinding) {
				((SceneSettingsRowBinding) binding).row.setOnClickListener(clickListener);
			} else if (binding instanceof SceneSettingsTextRowBinding) {
				((SceneSettingsTextRowBinding) binding).row.setOnClickListener(clickListener);
			} else if (binding instanceof SceneSettingsToggleRowBinding) {
				((SceneSettingsToggleRowBinding) binding).row.setOnClickListener(clickListener);
			}

			// キー入力の際のイベント処理を登録する
			SettingKeyListener keyListener = new SettingKeyListener(this, position);
			if (binding instanceof SceneSettingsRowBinding) {
				((SceneSettingsRowBinding) binding).row.setOnKeyListener(keyListener);
			} else if (binding instanceof SceneSettingsTextRowBinding) {
				((SceneSettingsTextRowBinding) binding).row.setOnKeyListener(keyListener);
			} else if (binding instanceof SceneSettingsToggleRowBinding) {
				((SceneSettingsToggleRowBinding) binding).row.setOnKeyListener(keyListener);
			}
		}

		// コールバック処理の呼び出し
		OnItemBoundListener onItemBoundListener = this.onItemBoundListener;
		// Runs after every bind, including divider rows and non-item rows, so callers can adjust
		// the holder last.
		if (onItemBoundListener != null) {
			onItemBoundListener.onItemBound(position, viewHolder);
		}
	}

	/**
	 * コンテンツ種類別にviewType値を割り当てる定数
	 */
	private static final int TYPE_ROW = 0;
	/**
	 * Only TYPE_ROW, TYPE_LINE and the two toggle values get their own layout branch. The two text
	 * values fall to the default branch.
	 */
	private static final int TYPE_TEXT = 1;
	private static final int TYPE_TEXT_SECONDARY = 2;
	private static final int TYPE_LINE = 3;
	private static final int TYPE_TOGGLE = 4;
	private static final int TYPE_TOGGLE_SECONDARY = 5;

	/**
	 * DiffUtilについて<br>
	 * データ置き換え時に実行する類似判断ルール
	 */
	public static final androidx.recyclerview.widget.DiffUtil.ItemCallback DIFF_CALLBACK = new androidx.recyclerview.widget.DiffUtil.ItemCallback() {
		@Override
		public boolean areContentsTheSame(final Object oldItem, final Object newItem) {
			// Contents match when the two SceneSettingsItem values are equal, which decides
			// whether an unchanged row is rebound.
			return Intrinsics.areEqual((SceneSettingsItem) oldItem, (SceneSettingsItem) newItem);
		}

		@Override
		public boolean areItemsTheSame(final Object oldItem, final Object newItem) {
			SceneSettingsItem oldSetting = (SceneSettingsItem) oldItem;
			SceneSettingsItem newSetting = (SceneSettingsItem) newItem;
			// Rows with a known edit type are the same item when their types match; for example,
			// an old and a new POWER row count as one row whose contents are then compared. Two
			// UNKNOWN rows match only if they are the same instance.
			if (oldSetting.sceneEditType != SceneEditType.UNKNOWN || newSetting.sceneEditType != SceneEditType.UNKNOWN)
				return oldSetting.sceneEditType == newSetting.sceneEditType;
			return oldSetting == newSetting;
		}
	};

	/**
	 * [OnItemBoundListener]<br>
	 * データを描画した後に発火するListener
	 */
	public OnItemBoundListener onItemBoundListener;

	/**
	 * Receives the position and holder after onBindViewHolder has finished filling the row.
	 */
	public interface OnItemBoundListener {
		void onItemBound(int position, SceneEditViewHolder viewHolder);
	}

	/**
	 * [OnBackKeyListener]<br>
	 * キー入力時に発火するListener
	 */
	public OnBackKeyListener onBackKeyListener;

	/**
	 * SettingKeyListener calls this when a settings row receives a key event, if the field has
	 * been set.
	 */
	public interface OnBackKeyListener {
		void onBackPressed();
	}

	/**
	 * [OnSettingClickListener]<br>
	 * リストタップ時
	 */
	public OnSettingClickListener onSettingClickListener;

	/**
	 * This interface has the same method name and signature as OnSettingFocusListener, so one
	 * object implementing both cannot tell a click from a focus change through that method.
	 */
	public interface OnSettingClickListener {
		void onSettingSelected(SceneSettingsItem model);
	}

	/**
	 * [OnSettingFocusListener]<br>
	 * フォーカスされている時のイベント
	 */
	public OnSettingFocusListener onSettingFocusListener;

	public interface OnSettingFocusListener {
		void onSettingSelected(SceneSettingsItem model);
	}
}
