package com.draratro.dtv.devicecontrolservice.wrapper;

public final class BuildConfig {
}
