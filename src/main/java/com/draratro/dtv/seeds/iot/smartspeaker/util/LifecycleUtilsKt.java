/*
 * Starts a coroutine in the owner's lifecycleScope that runs
 * CoroutineFunctionsKt$launchRepeatOnStarted$1, built from the owner and the given block.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.util;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;

import androidx.lifecycle.LifecycleOwnerKt;

public final class LifecycleUtilsKt {
    public static final void launchRepeatOnStarted(LifecycleOwner owner, Function2 block) {
        // The empty context and DEFAULT start keep the scope's dispatcher and schedule the
        // coroutine at once. It is cancelled together with the owner's lifecycleScope.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CoroutineFunctionsKt$launchRepeatOnStarted$1(owner, block, null));
    }
}
