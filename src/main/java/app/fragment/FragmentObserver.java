/*
 * Routes values emitted by lifecycle observables into the views of several screen fragments, with
 * one class serving all of them through a switch on an integer chosen at construction. Each `kind`
 * fixes both the concrete fragment class and the type of value expected, and a mismatch fails with
 * a ClassCastException inside onChanged. Boolean loading flags swap which views are visible and
 * then, once loading ends, schedule accessibility events to resume after one second. Integer
 * values pick MotionLayout scenes or restore focus to a child of a settings container, and String
 * values load a web page or fill and announce a device name. Most branches need the fragment's
 * view binding to already exist, so the observer must only receive values while the fragment's
 * view is alive.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.binding.AlexaAssistantBinding;
import app.binding.ProgressingFragmentBinding;
import app.binding.SetupLanguageBinding;
import app.binding.SetupLoginGuideBinding;
import app.binding.SettingsBinding;
import common.DataResult;
import app.databinding.GuidedActionsBinding;
import app.databinding.InvalidAccountBindingBase;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;
import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.introduction.IntroductionFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.language.SetupSupportedLanguageFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.remotestart.CheckRemoteStartSettingFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.SettingDeviceFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.SettingDeviceContentContainerView;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.alexa.AlexaAssistantFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.LoginGuideWebViewClient;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.SetupLoginGuideFragment;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.DuplicateNameFragment;
import com.draratro.dtv.smarthome.common.CertChecker;
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel;

import kotlin.Result;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import kotlin.ResultKt;

/**
 * Observer shared by several fragments; {@code kind} selects the fragment and its handler.
 */
public final class FragmentObserver implements Observer {

    /**
     * Fragment whose views are updated; it is cast to the class that the `kind` branch expects on
     * every call.
     */
    public final Fragment fragment;
    /**
     * Selects the branch in onChanged: 0 to 7 each have their own case, and any other value falls
     * to the duplicate-name default.
     */
    public final int kind;

    /**
     * The caller must pair `kind` with a fragment of the matching class, since nothing is checked
     * here and a wrong pair only fails when a value arrives.
     */
    public FragmentObserver(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Dispatches on `kind` for each emitted value; every branch returns or throws, so no case
     * falls through into the next.
     */
    @Override
    public final void onChanged(Object any) {
        switch (kind) {
            // Introduction screen: true hides the guided actions with View.GONE, and false shows
            // them again and lifts accessibility suppression after one second.
            case 0: {
                IntroductionFragment this_ = (IntroductionFragment) fragment;
                Boolean isLoading = (Boolean) any;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                if (isLoading) {
                    GuidedActionsBinding actionsBinding = this_.actionsBinding;
                    Intrinsics.checkNotNull(actionsBinding);
                    actionsBinding.guidedActionsContent.setVisibility(8);
                } else {
                    GuidedActionsBinding actionsBinding = this_.actionsBinding;
                    Intrinsics.checkNotNull(actionsBinding);
                    actionsBinding.guidedActionsContent.setVisibility(0);
                    // The suppression is lifted only on the not-loading path, so screen readers
                    // stay quiet while content is still changing.
                    this_.suppressAccessibilityViewModel.getValue().setSuppressWithDelay(java.time.Duration.ofSeconds(1), false);
                }
                return;
            }
            // Generic loading toggle for any fragment whose root view is a ViewGroup; requireView
            // throws if the view has not been created yet.
            case 1: {
                Boolean isLoading = (Boolean) any;

                Fragment this_ = fragment;

                Intrinsics.checkNotNullParameter(this_, "this$0");
                if (isLoading) {
                    // Only the root's direct children change; nested views keep their own
                    // visibility and reappear with their parent.
                    ViewGroup binding$root = (ViewGroup) this_.requireView();
                    Intrinsics.checkNotNullExpressionValue(binding$root, "binding.root");
                    int childCount = binding$root.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        View view = binding$root.getChildAt(index);
                        Intrinsics.checkNotNullExpressionValue(view, "getChildAt(index)");
                        // Uses View.INVISIBLE rather than GONE, so the children keep their layout
                        // space and the screen does not reflow while loading.
                        view.setVisibility(4);
                    }
                } else {
                    ViewGroup binding$root2 = (ViewGroup) this_.requireView();
                    Intrinsics.checkNotNullExpressionValue(binding$root2, "binding.root");
                    int childCount2 = binding$root2.getChildCount();
                    for (int index2 = 0; index2 < childCount2; index2++) {
                        View view2 = binding$root2.getChildAt(index2);
                        Intrinsics.checkNotNullExpressionValue(view2, "getChildAt(index)");
                        view2.setVisibility(0);
                    }

                    // The view model is looked up through a ViewModelProvider scoped to this
                    // fragment, so it is the same instance the fragment itself gets from that
                    // provider.
                    new androidx.lifecycle.ViewModelProvider(this_).get(SuppressAccessibilityEventViewModel.class)
                            .setSuppressWithDelay(java.time.Duration.ofSeconds(1), false);
                }
                return;
            }
            // Language setup screen: while loading, only the progress background is shown, and
            // when loading ends it is hidden and the language list and actions are shown.
            case 2: {
                Boolean isLoading = (Boolean) any;

                SetupSupportedLanguageFragment this_ = (SetupSupportedLanguageFragment) fragment;

                Intrinsics.checkNotNullParameter(this_, "this$0");
                // All three views are switched together so that the progress layout and the
                // content are never both visible.
                if (isLoading) {
                    ProgressingFragmentBinding progressingFragmentBinding = this_.guidedStepBackgroundBinding;
                    Intrinsics.checkNotNull(progressingFragmentBinding);
                    progressingFragmentBinding.getRootLayout().setVisibility(0);
                    SetupLanguageBinding setupLanguageBinding = this_.supportedLanguageBinding;
                    Intrinsics.checkNotNull(setupLanguageBinding);
                    setupLanguageBinding.rootLayout.setVisibility(8);
                    GuidedActionsBinding guidedActionsBinding = this_.actionsBinding;
                    Intrinsics.checkNotNull(guidedActionsBinding);
                    guidedActionsBinding.guidedActionsContent.setVisibility(8);
                } else {
                    ProgressingFragmentBinding progressingFragmentBinding2 = this_.guidedStepBackgroundBinding;
                    Intrinsics.checkNotNull(progressingFragmentBinding2);
                    progressingFragmentBinding2.getRootLayout().setVisibility(8);
                    SetupLanguageBinding setupLanguageBinding2 = this_.supportedLanguageBinding;
                    Intrinsics.checkNotNull(setupLanguageBinding2);
                    setupLanguageBinding2.rootLayout.setVisibility(0);
                    GuidedActionsBinding guidedActionsBinding2 = this_.actionsBinding;
                    Intrinsics.checkNotNull(guidedActionsBinding2);
                    guidedActionsBinding2.guidedActionsContent.setVisibility(0);
                    // Accessibility events resume one second after the content becomes visible,
                    // matching kinds 0 and 1.
                    this_.getAccessibilityViewModel().setSuppressWithDelay(java.time.Duration.ofSeconds(1), false);
                }
                return;
            }
            // Remote-start check: a Success carries a Boolean saying whether remote start is
            // already on.
            case 3: {
                CheckRemoteStartSettingFragment this_ = (CheckRemoteStartSettingFragment) fragment;

                DataResult dataResult = (DataResult) any;

                Intrinsics.checkNotNullParameter(this_, "this$0");
                Intrinsics.checkNotNullParameter(dataResult, "result");
                // Success(false) tries to open the remote start screen, and Success(true) skips to
                // the next screen. A Failure also moves on, while any other DataResult subtype is
                // ignored.
                if (dataResult instanceof DataResult.Success) {
                    if (!((Boolean) ((DataResult.Success) dataResult).data).booleanValue()) {
                        Object verifyPackage;
                        try {
                            Context context = this_.requireContext();
                            // Any Throwable from the certificate check is caught and wrapped as a
                            // kotlin Result failure, so a failed check is logged instead of
                            // crashing the observer.
                            CertChecker.INSTANCE.checkSeedsPackage(context, "com.draratro.dtv.seeds.iot.remotestart");
                            verifyPackage = kotlin.Unit.INSTANCE;
                        } catch (Throwable e) {
                            verifyPackage = ResultKt.createFailure(e);
                        }
                        // A success value holds kotlin.Unit, which gives a null exception and
                        // takes the launch path.
                        Throwable exception = verifyPackage instanceof Result.Failure ? ((Result.Failure) verifyPackage).exception : null;
                        if (exception == null) {
                            Intent intent = new Intent();
                            intent.setClassName("com.draratro.dtv.seeds.iot.remotestart", "com.draratro.dtv.seeds.iot.remotestart.activity.RemoteStartActivity");
                            // Returns right after launching so that goToNextScreen is not called;
                            // moving on is left to the activity result for request code 704.
                            this_.startActivityForResult(intent, 704);
                            return;
                        } else {
                            // A failed check is logged as a warning and at debug level, then
                            // control drops out of the if blocks to goToNextScreen, so the setup
                            // flow continues without remote start.
                            Timber.Tree forest5 = Timber.Forest;
                            forest5.w("CertCheck failed. %s.", exception.getMessage());
                            forest5.d(exception);
                        }
                    } else {
                        Timber.i("Remote Start is on. skip to next screen.");
                    }
                } else if (!(dataResult instanceof DataResult.Failure)) {
                    return;
                }
                // Reached from Success(true), from Success(false) with a failed certificate check,
                // and from Failure.
                this_.goToNextScreen();
                return;
            }
            // Maps an integer scene state onto MotionLayout states. For example, 2 gives the
            // 3-pane or 4-pane list, 3 gives the 4-pane loading state, 5 gives the settings
            // loading state, and null or a value outside 0 to 6 leaves the layout as it is.
            case 4: {
                Integer sceneState = (Integer) any;

                SettingDeviceFragment this_ = (SettingDeviceFragment) fragment;

                Intrinsics.checkNotNullParameter(this_, "this$0");
                MotionLayout motionLayout = this_.getBinding().motionLayout;
                Intrinsics.checkNotNullExpressionValue(motionLayout, "binding.motionLayoutSettings");
                // Each nested test rules out one value; a null fails every test and reaches the
                // innermost return. States 0 and 1 share the default state, and states 4 and 6
                // share the settings state.
                if (sceneState == null || sceneState != 0) {
                    if (sceneState == null || sceneState != 1) {
                        if (sceneState == null || sceneState != 2) {
                            if (sceneState == null || sceneState != 3) {
                                if (sceneState == null || sceneState != 4) {
                                    if (sceneState == null || sceneState != 5) {
                                        if (sceneState == null || sceneState != 6) {
                                            return;
                                        }
                                        motionLayout.transitionToState(R.id.state_settings_scene_settings);
                                        return;
                                    }
                                    motionLayout.transitionToState(R.id.state_settings_scene_settings_loading);
                                    return;
                                }
                                motionLayout.transitionToState(R.id.state_settings_scene_settings);
                                return;
                            }
                            motionLayout.transitionToState(R.id.state_settings_scene_list_4pane_loading);
                            return;
                        }
                        // getValue() is unboxed directly, so the three-pane flag must already hold
                        // a value when state 2 arrives, or this line throws.
                        boolean isLandScape = this_.getFocusViewModel().isThreePaneLayout().getValue().booleanValue();
                        motionLayout.transitionToState(isLandScape ? R.id.state_settings_scene_list_3pane : R.id.state_settings_scene_list_4pane);
                        return;
                    }
                    motionLayout.transitionToState(R.id.state_settings_default);
                    return;
                }
                motionLayout.transitionToState(R.id.state_settings_default);
                return;
            }
            // Alexa settings content: a value of 1 makes the content accessible and restores
            // focus, and any other value, null included, hides the content and its descendants
            // from accessibility services.
            case 5: {
                Integer savedFocusIndex = (Integer) any;

                AlexaAssistantFragment this_ = (AlexaAssistantFragment) fragment;

                Intrinsics.checkNotNullParameter(this_, "this$0");
                if (savedFocusIndex == null || savedFocusIndex != 1) {
                    AlexaAssistantBinding alexaAssistantBinding = this_.binding;
                    Intrinsics.checkNotNull(alexaAssistantBinding);
                    alexaAssistantBinding.root.setImportantForAccessibility(4);
                } else {
                    AlexaAssistantBinding alexaAssistantBinding2 = this_.binding;
                    Intrinsics.checkNotNull(alexaAssistantBinding2);
                    alexaAssistantBinding2.root.setImportantForAccessibility(2);
                    // Uses the fragment's own saved index first and falls back to its first
                    // focusable index; if both are null, no focus is requested.
                    Number intValue = this_.savedFocusIndex;
                    if (intValue == null) {
                        intValue = this_.firstFocusIndex;
                        if (intValue == null) {
                            return;
                        }
                    }
                    int intValue2 = intValue.intValue();
                    AlexaAssistantBinding alexaAssistantBinding3 = this_.binding;
                    Intrinsics.checkNotNull(alexaAssistantBinding3);
                    SettingDeviceContentContainerView settingDeviceContentContainerView = alexaAssistantBinding3.container;
                    Intrinsics.checkNotNullExpressionValue(settingDeviceContentContainerView, "binding.container");
                    // Focuses the container child at that index; ViewGroupKt.get throws if the
                    // index is outside the container's current child count.
                    androidx.core.view.ViewGroupKt.get(settingDeviceContentContainerView, intValue2).requestFocus();
                }
                return;
            }
            // Settings content: focus comes from getPendingFocusIndex(), with firstFocusableIndex
            // as the fallback.
            case 6: {
                Integer savedFocusIndex2 = (Integer) any;

                SettingsFragment this_ = (SettingsFragment) fragment;

                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Same rule as kind 5, but a missing binding ends in Intrinsics.throwUninitializedPropertyAccessException("binding") followed by
                // throw null, so it never passes silently.
                if (savedFocusIndex2 == null || savedFocusIndex2 != 1) {
                    SettingsBinding settingsBinding = this_.binding;
                    if (settingsBinding != null) {
                        settingsBinding.getRoot().setImportantForAccessibility(4);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    SettingsBinding settingsBinding2 = this_.binding;
                    if (settingsBinding2 != null) {
                        settingsBinding2.getRoot().setImportantForAccessibility(2);
                        Number intValue3 = this_.getPendingFocusIndex();
                        if (intValue3 != null) {
                            int intValue4 = intValue3.intValue();
                            SettingsBinding settingsBinding3 = this_.binding;
                            if (settingsBinding3 != null) {
                                SettingDeviceContentContainerView settingDeviceContentContainerView2 = settingsBinding3.container;
                                Intrinsics.checkNotNullExpressionValue(settingDeviceContentContainerView2, "binding.container");
                                androidx.core.view.ViewGroupKt.get(settingDeviceContentContainerView2, intValue4).requestFocus();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            // If there is no pending index and no first focusable index, the root
                            // stays accessible but focus is not moved.
                            Number intValue5 = this_.firstFocusableIndex;
                            if (intValue5 == null) {
                                return;
                            }
                            int intValue6 = intValue5.intValue();
                            SettingsBinding settingsBinding4 = this_.binding;
                            if (settingsBinding4 != null) {
                                SettingDeviceContentContainerView settingDeviceContentContainerView3 = settingsBinding4.container;
                                Intrinsics.checkNotNullExpressionValue(settingDeviceContentContainerView3, "binding.container");
                                androidx.core.view.ViewGroupKt.get(settingDeviceContentContainerView3, intValue6).requestFocus();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
            }
            // Login guide: each emitted URL is loaded into the web view, and a new
            // LoginGuideWebViewClient tied to this fragment is installed.
            case 7: {
                String url = (String) any;

                SetupLoginGuideFragment this_ = (SetupLoginGuideFragment) fragment;

                Intrinsics.checkNotNullParameter(this_, "this$0");
                SetupLoginGuideBinding binding2 = this_.binding;
                if (binding2 != null) {
                    WebView webView = binding2.webView;
                    // The client is set after loadUrl is called, and each new URL replaces the
                    // client with a fresh instance.
                    webView.loadUrl(url);
                    webView.setWebViewClient(new LoginGuideWebViewClient(this_));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            // Every kind outside 0 to 7 lands here and expects a DuplicateNameFragment with a
            // String device name.
            default: {
                DuplicateNameFragment this_ = (DuplicateNameFragment) fragment;

                String deviceName = (String) any;

                Intrinsics.checkNotNullParameter(this_, "this$0");
                InvalidAccountBindingBase invalidAccountBindingBase = this_.binding;
                Intrinsics.checkNotNull(invalidAccountBindingBase);
                invalidAccountBindingBase.tvName.setText(deviceName);
                InvalidAccountBindingBase invalidAccountBindingBase2 = this_.binding;
                Intrinsics.checkNotNull(invalidAccountBindingBase2);
                CharSequence text = invalidAccountBindingBase2.title.getText();
                InvalidAccountBindingBase invalidAccountBindingBase3 = this_.binding;
                Intrinsics.checkNotNull(invalidAccountBindingBase3);
                CharSequence text2 = invalidAccountBindingBase3.description.getText();
                InvalidAccountBindingBase invalidAccountBindingBase4 = this_.binding;
                Intrinsics.checkNotNull(invalidAccountBindingBase4);
                // Builds the spoken text from four lines: title, description, the device name and
                // the label from showTvName. For example, with title "T", description "D" and name
                // "TV1", the text begins "T\nD\nTV1\n".
                String str = text + "\n" + text2 + "\n" + deviceName + "\n" + invalidAccountBindingBase4.showTvName.getText();
                // Appends the first guided action's title to form the element description, so the
                // fragment must have at least one action or get(0) fails.
                String elementInfo = str + "\n" + this_.getActions().get(0).getTitle();
                // Announces the composed text through CoroutineUtils, passing both the plain
                // message and the version that includes the action title.
                CoroutineUtils.announce(this_.requireContext(), str, elementInfo);
                // Re-enables accessibility events one second after the announcement, as the
                // loading branches do.
                this_.suppressAccessibilityViewModel.getValue().setSuppressWithDelay(java.time.Duration.ofSeconds(1), false);
                return;
            }
        }
    }
}
