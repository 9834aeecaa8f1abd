/*
 * Empty final class that holds no members.
 */
package com.draratro.dtv.devicecontrolservice.trait;

public final class Constants {}
