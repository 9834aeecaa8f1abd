package com.draratro.dtv.devicecontrolservice.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
