/*
 * Verifies that an installed package is signed by one of a fixed set of certificates, identified
 * by their SHA-256 fingerprints. checkAuthenticator finds the package behind the "service.seeds"
 * account authenticator and passes it to checkSeedsPackage. checkSeedsPackage picks the accepted
 * fingerprint set for the build type and hands it to checkCertificate. checkCertificate throws
 * SecurityException on a mismatch, which checkAuthenticator turns into false. getHash reads the
 * package's single signer through PackageManager and hex-encodes its digest, while isDebug widens
 * the accepted set on dev-keys builds.
 */
package com.draratro.dtv.smarthome.common

import android.accounts.AccountManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import logging.Logger as Logger2
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.EnumSet

object CertChecker {
    /**
     * True only when Build.TAGS is exactly the string "dev-keys"; any other tag string counts as a
     * release build for every check below.
     */
    @JvmField
    val isDebug = (Build.TAGS == "dev-keys")

    /**
     * Each constant carries a certificate digest as 64 hex digits; checkCertificate compares
     * case-insensitively, so the lower-case LAUNCHER value still matches the upper-case output of
     * getHash.
     */
    enum class CheckType(val fingerprint: String) {
        DEBUG_PLATFORM("C8A2E9BCCF597C2FB6DC66BEE293FC13F2FC47EC77BC6B2B0D52C11F51192AB8"),
        DEBUG_SONY_GENERAL_APP("72BFC06FB580E5ED94BC34434D26B350AF7A14AC1761E35C38D041CF9938956F"),
        SONY_GENERAL_APP("D1EE28517D6950E5044E07B6F72732F094CD16F877BD173C524F85AC5AD4E4F5"),
        PLATFORM("22778FA17B54FABD5B9B6ADD812F1B4D82D4E00029894F3446514D28E713C938"),
        LAUNCHER("b8b4c148f742ced3dc27c1f7eeb98b3e1d07a0ce9cdd3c36a51788219e7f7779"),
        LAUNCHERX("5202F9072A0F75C831B2296428755DF2548296947D11804E7579A934A5F700AE")
    }

    /**
     *  Check an authenticator.
     *  @return If it is perfectly match, return true, or false.
     */
    @Suppress("SwallowedException")
    fun checkAuthenticator(context: Context): Boolean {
        // Takes the package of the first registered authenticator whose account type is
        // "service.seeds"; the result is null when none is registered.
        val authenticator =
            AccountManager
                .get(context)
                .authenticatorTypes
                .find {
                    "service.seeds" == it.type
                }
                ?.packageName

        if (authenticator == null) return false

        // Any throwable from the check, not only SecurityException, is logged and mapped to false.
        runCatching {
            // this will throw exception when authenticator is invalid
            checkSeedsPackage(context, authenticator)
        }.onFailure {
            Logger2.d("Invalid authenticator. authenticator: [$authenticator] accountType: [service.seeds]")
            Logger2.logException(it)
            return false
        }

        return true
    }

    fun checkSeedsPackage(context: Context, packageName: String?) {
        // Release builds accept two fingerprints; dev-keys builds accept LAUNCHER here, and
        // checkCertificate then adds the two DEBUG entries, so three fingerprints pass in total.
        val checkType = EnumSet.noneOf(CheckType::class.java).also {
            if (isDebug) {
                it.add(CheckType.LAUNCHER)
            } else {
                it.add(CheckType.SONY_GENERAL_APP)
                it.add(CheckType.PLATFORM)
            }
        }

        checkCertificate(context, packageName, checkType)
    }

    fun checkCertificate(context: Context, packageName: String?, checkTypes: EnumSet<CheckType>) {
        if (packageName == null) {
            throw SecurityException("Checking certificate fingerprint failed. Cannot get package.")
        }

        // Copies the caller's set before adding the debug entries, so the EnumSet passed in is
        // left unchanged.
        val types = checkTypes.toMutableSet().also { set ->
            if (isDebug) {
                set.addAll(EnumSet.of(CheckType.DEBUG_PLATFORM, CheckType.DEBUG_SONY_GENERAL_APP))
            }
        }

        var isOk = false
        // An empty name skips hashing and leaves isOk false, so it ends in the same
        // SecurityException as a fingerprint mismatch.
        if (packageName.isNotEmpty()) {
            val sha256Hash = getHash(context, packageName)
            // A null hash (no package manager, unknown package, or not exactly one signer) equals
            // no fingerprint, so the check fails.
            isOk = types.any {
                it.fingerprint.equals(sha256Hash, ignoreCase = true)
            }

            if (!isOk) {
                Logger2.d("Invalid app[$packageName]")
            }
        }

        if (!isOk) {
            // The message hashes the package a second time so the log shows the digest that was
            // actually found.
            throw SecurityException(
                "Checking certificate fingerprint failed for package $packageName SHA256-hash=${
                    getHash(
                        context,
                        packageName
                    )
                } build=${Build.TAGS}")
        }
    }

    private fun getHash(context: Context, packageName: String): String? {
        val packageMgr = context.packageManager
        if (packageMgr == null) {
            Logger2.d("PackageManager is not available")
            return null
        }

        try {
            val signatures =
                packageMgr.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo.apkContentsSigners

            // Zero or several current signers yield null rather than picking one, which makes
            // checkCertificate reject the package.
            if (signatures.size != 1) {
                return null
            }

            val sha = MessageDigest.getInstance("SHA-256")
            val sha256 = sha.digest(signatures[0].toByteArray())
            // Each byte becomes two upper-case hex digits, negative bytes included (-1 gives
            // "FF"), so a 32-byte digest gives the 64-character form stored in CheckType.
            return sha256.joinToString("") { "%02X".format(it) }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.d("Cannot get hash. package name:$packageName")
            Logger2.logException(e)
        } catch (e: NoSuchAlgorithmException) {
            Logger2.d("Cannot get hash. package name:$packageName")
            Logger2.logException(e)
        }
        return null
    }

    @JvmField
    var cachedCheckIndex = -1

    fun getProviderPackage(
        context: Context,
        uri: Uri
    ): String? {
        // Returns null when the URI has no authority, when no provider is registered for it, or
        // when the context has no package manager.
        return context.packageManager?.resolveContentProvider(uri.authority ?: return null, 0)?.packageName
    }
}
