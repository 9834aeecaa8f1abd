/*
 * Immutable value holding an account's name, device id and scene-registration flag, compared field
 * by field so that two instances with the same fields can stand in for each other in sets and
 * maps.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class Account {
	public final String name;
	public final String deviceId;
	public final boolean isSceneRegistered;

	public Account(String name, String deviceId, boolean isSceneRegistered) {
		this.name = name;
		this.deviceId = deviceId;
		this.isSceneRegistered = isSceneRegistered;
	}

	/**
	 * The account name, which the cloud calls use as the account id.
	 */
	public final String getAccountId() {
		return this.name;
	}

	public final boolean getSceneRegistered() {
		return this.isSceneRegistered;
	}

	public Account(String name) {
		// A name-only account gets an empty device id and is not scene-registered, so it equals a
		// three-argument account only when that account has those same values.
		this(name, "", false);
	}

	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Account)) {
			return false;
		}
		final Account account = (Account)obj;
		return Intrinsics.areEqual((Object)this.name, (Object)account.name) && Intrinsics.areEqual((Object)this.deviceId, (Object)account.deviceId) && this.isSceneRegistered == account.isSceneRegistered;
	}

	public final int hashCode() {
		// Both strings are dereferenced here, so name and deviceId must be non-null; the flag adds
		// 1 or 0 after the two 31-multiplied string hashes.
		return (this.name.hashCode() * 31 + this.deviceId.hashCode()) * 31 + (this.isSceneRegistered ? 1 : 0);
	}

	@Override
	public String toString() {
		return "Account(name=" + this.name + ", deviceId=" + this.deviceId + ", isSceneRegistered=" + this.isSceneRegistered + ")";
	}
}
