/*
 * Checks that the app calling a bound service is signed with a certificate whose SHA-256
 * fingerprint is in a fixed allowed set. verifyCaller maps the Binder caller's uid to a package,
 * checkCertificate compares that package's hash with the allowed set and throws SecurityException
 * on a mismatch, and getCertificateHash computes the hash as uppercase hex. The static
 * lastCallingUid is shared by all callers and remembers only the one uid that last passed, so a
 * repeat call from that uid skips the lookup.
 */
package com.draratro.dtv.devicecontrolservice.core.util;

import android.app.Service;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.EnumSet;
import java.util.Set;

public class CertChecker {
    private static final String TAG = "CertChecker";
    /**
     * Stays -1 until a caller passes, and is set only after checkCertificate returns without
     * throwing.
     */
    public static int lastCallingUid = -1;

    private CertChecker() {}

    /**
     * Each constant holds an uppercase hex fingerprint in the format getCertificateHash returns,
     * so matching is plain string equality.
     */
    public enum CheckType {
        DEBUG_PLATFORM("C8A2E9BCCF597C2FB6DC66BEE293FC13F2FC47EC77BC6B2B0D52C11F51192AB8"),
        DEBUG_SONY_GENERAL_APP("72BFC06FB580E5ED94BC34434D26B350AF7A14AC1761E35C38D041CF9938956F"),
        PLATFORM("22778FA17B54FABD5B9B6ADD812F1B4D82D4E00029894F3446514D28E713C938"),
        SONY_GENERAL_APP("D1EE28517D6950E5044E07B6F72732F094CD16F877BD173C524F85AC5AD4E4F5");

        public final String hash;
        CheckType(String hash) {
            this.hash = hash;
        }
    }

    public static void verifyCaller(Service service) {
        // Names the remote caller only when run on a Binder call thread; otherwise it returns this
        // process's own uid.
        int callingUid = Binder.getCallingUid();

        // Have valid app already
        if (lastCallingUid == callingUid) {
            return;
        }

        PackageManager packageManager = service.getPackageManager();
        String packageName = null;

        if (packageManager != null) {
            String[] packageNames = packageManager.getPackagesForUid(callingUid);
            if (packageNames != null && packageNames.length > 0) {
                // Only the first package sharing the uid is checked; with no PackageManager or no
                // packages the name stays null, which checkCertificate rejects.
                packageName = packageNames[0];
            }
        }

        checkCertificate(service, packageName);
        lastCallingUid = callingUid;
    }

    public static void checkCertificate(Context context, String packageName) {
        if (packageName == null) {
            throw new SecurityException("Checking certificate fingerprint failed." +
                    " Cannot get package.");
        }

        boolean isMatched = false;
        // EnumSet.of returns a modifiable set, which lets the debug entries be added below.
        Set<CheckType> checkTypes = EnumSet.of(CheckType.PLATFORM, CheckType.SONY_GENERAL_APP);
        // The debug fingerprints count only on a dev-keys TV build, as in smarthome.common.CertChecker.
        if ("dev-keys".equals(Build.TAGS)) {
            checkTypes.add(CheckType.DEBUG_PLATFORM);
            checkTypes.add(CheckType.DEBUG_SONY_GENERAL_APP);
        }

        // An empty name skips the comparison and falls through to the exception below.
        if (!TextUtils.isEmpty(packageName)) {
            String hash = getCertificateHash(context, packageName);

            for (CheckType type : checkTypes) {
                if (type.hash.equals(hash)) {
                    isMatched = true;
                    break;
                }
            }
            if (!isMatched) {
                Log.e(TAG, "Invalid app[" + packageName + "]");
            }
        }

        if (!isMatched) {
            throw new SecurityException("Checking certificate fingerprint failed for package "
                    + packageName + " SHA256-hash=" + getCertificateHash(context, packageName));
        }
    }

    public static String getCertificateHash(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }

        String errorMessage = null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            errorMessage = "PackageManager is not available";
            Log.e(TAG, errorMessage);
            return null;
        }

        try {
            PackageInfo info = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES);
            Signature[] signatures =
                    info.signingInfo.getApkContentsSigners();
            // Anything but exactly one signer gives null, which matches no fingerprint, so such
            // packages fail the check.
            if (signatures.length != 1) {
                return null;
            }
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytesArray = messageDigest.digest(signatures[0].toByteArray());
            StringBuilder hashValue = new StringBuilder();
            // Each byte becomes two uppercase hex digits, e.g. -1 gives FF and 10 gives 0A, so a
            // 32-byte digest yields 64 characters.
            for (byte byteValue : bytesArray) {
                hashValue.append(String.format("%02X", byteValue));
            }
            return hashValue.toString();
        } catch (PackageManager.NameNotFoundException e) {
            errorMessage = "getHash NameNotFoundException";
        } catch (NoSuchAlgorithmException e) {
            errorMessage = "getHash NoSuchAlgorithmException";
        }

        Log.e(TAG, errorMessage);

        return null;
    }
}
