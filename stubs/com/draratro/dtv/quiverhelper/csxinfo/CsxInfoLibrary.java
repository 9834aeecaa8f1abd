// Stand-in for the native library libcsx_info_SeedsIotService_PROD.so (not in the tree), which
// CsxInfo loads and asks for the distribution server's URLs. These come from the system property
// seeds.dist.url instead (default http://127.0.0.1:8089/), so downloads go to a server on this
// machine.
package com.draratro.dtv.quiverhelper.csxinfo;

final class CsxInfoLibrary {

    private CsxInfoLibrary() {
    }

    /** Nothing to load: the URLs are read from the setting. */
    static void load(String libraryName) {
    }

    /** The distribution server's address, without a trailing slash. */
    static String getDistributionURLInfo() {
        String url = System.getProperty("seeds.dist.url", "http://127.0.0.1:8089/");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Where the distribution server publishes its certificate. */
    static String getDistributionCertURLInfo() {
        return getDistributionURLInfo() + "/certificate";
    }
}
