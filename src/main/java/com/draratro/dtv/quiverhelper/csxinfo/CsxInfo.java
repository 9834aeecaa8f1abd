/*
 * Exposes two distribution URL strings read through CsxInfoLibrary. The constructor asks
 * CsxInfoLibrary to load the named library, and the static getters forward to CsxInfoLibrary
 * without checking that this load took place.
 */
package com.draratro.dtv.quiverhelper.csxinfo;

public final class CsxInfo {

    public CsxInfo(String libraryName) {
        CsxInfoLibrary.load(libraryName);
    }

    public static String distributionCertURLInfo() {
        return getDistributionCertURLInfo();
    }

    public static String distributionURLInfo() {
        return getDistributionURLInfo();
    }

    private static String getDistributionCertURLInfo () { return CsxInfoLibrary.getDistributionCertURLInfo(); }
    private static String getDistributionURLInfo () { return CsxInfoLibrary.getDistributionURLInfo(); }
}
