package com.draratro.dtv.seeds.iot.smartspeaker.util;

import androidx.fragment.app.o0_2;

import app.functions.BinaryFunction;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;

import scopes.BundleFactory;

public final class LifecycleUtilsKt {
    /**
     * Runs block through a new coroutine in owner's lifecycle scope, once per call.
     */
    public static final void launchRepeatOnStarted(o0_2 owner, BinaryFunction block) {
        CoroutineUtils.launch(BundleFactory.lifecycleScope(owner), null, null, new CoroutineFunctionsKt$launchRepeatOnStarted$1(owner, block, null), 3);
    }
}
