/*
 * Holds the settings of one IoT service and turns them into a certificate download request. The
 * constructor normalizes the service name by type. createCertificateRequest loads missing URLs
 * from CsxInfo and writes them back into the mutable URL fields, so later calls and toString see
 * the loaded values.
 */
package app.config;

import android.text.TextUtils;

import app.dataloader.DownloadRequest;

import com.draratro.dtv.quiverhelper.csxinfo.CsxInfo;

import java.net.MalformedURLException;
import java.net.URL;

import com.google.common.base.Strings;

public final class IotServiceConfig {
    /**
     * CSX IoT service type.
     */
    public final int type;
    /**
     * CSX Service name.
     */
    public final String serviceName;
    public String certificateUrl;
    public String baseUrl;

    /**
     * @param type service type; for any type but DirectJobBaseType an empty service name becomes "NA".
     */
    public IotServiceConfig(int type, String serviceName, String certificateUrl, String baseUrl) {
        this.type = type;
        // Uses isNullOrEmpty, so a null name also becomes "NA". A DirectJobBaseType config keeps
        // the name as given, even when it is null or empty.
        if (type != DirectJobBaseType) {
            this.serviceName = Strings.isNullOrEmpty(serviceName) ? "NA" : serviceName;
        } else {
            this.serviceName = serviceName;
        }
        this.certificateUrl = certificateUrl;
        this.baseUrl        = baseUrl;
    }

    public IotServiceConfig() {
        // Type 2 matches neither type constant, so toString on a default instance falls through to
        // Object.toString.
        this.type = 2;
        this.serviceName = "csx_info_SeedsIotService_PROD";
        this.certificateUrl = null;
        this.baseUrl        = null;
    }

    public DownloadRequest createCertificateRequest(String nonce) {

        final String certificateId = String.valueOf(31);

        // Both URLs are replaced when either one is empty, so a configured certificate URL is
        // overwritten when only the base URL is missing.
        if (TextUtils.isEmpty(certificateUrl) || TextUtils.isEmpty(baseUrl)) {
            // URLs not set; load them from CsxInfo
            new CsxInfo(serviceName);
            certificateUrl = CsxInfo.distributionCertURLInfo();
            baseUrl        = CsxInfo.distributionURLInfo();
        }
        
        try {
            // With base URL B, the second URL is B + "/certificates/31". A malformed URL is
            // rethrown as an unchecked AssertionError.
            return new DownloadRequest(
                    new URL(certificateUrl),
                    certificateId,
                    nonce,
                    new URL(baseUrl + "/certificates/" + certificateId));
        } catch (MalformedURLException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder;

        switch (type) {
            case CsxInfoType:
                builder = new StringBuilder("(");
                builder.append(String.format("%s", serviceName));
                // Adds the semicolon only when at least one URL is set. With name S and only a
                // base URL B, the result is "(S; B)"; with neither URL it is "(S)".
                if (!(Strings.isNullOrEmpty(certificateUrl) && Strings.isNullOrEmpty(baseUrl))) {
                    builder.append(";");
                    if (!Strings.isNullOrEmpty(certificateUrl))
                        builder.append(String.format(" %s", certificateUrl));
                    if (!Strings.isNullOrEmpty(baseUrl))
                        builder.append(String.format(" %s", baseUrl));
                }
                builder.append(")");
                return builder.toString();

            case DirectJobBaseType:
                builder = new StringBuilder("(");
                // A null certificate URL prints as the word null, for example "(S null)".
                builder.append(String.format("%s %s", serviceName, certificateUrl));
                if (!Strings.isNullOrEmpty(baseUrl))
                    builder.append(String.format("; %s", baseUrl));
                builder.append(")");
                return builder.toString();

            default:
                return super.toString();
        }
    }

    private static final int CsxInfoType = 0;
    private static final int DirectJobBaseType = 1;
}
