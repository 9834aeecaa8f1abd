/*
 * Immutable record of an account's id, email and display name, with a display label and field-wise
 * equality that tolerates null fields.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class AccountInfo {

	public final String id;
	public final String email;
	public final String name;

	public AccountInfo(final String id, final String email, final String name) {
		this.id = id;
		this.email = email;
		this.name = name;
	}

	public final String label() {
		// Null parts are concatenated as the text "null": email "x" with name "Y" gives "x (Y)",
		// and with a null name gives "x (null)".
		return this.email + " (" + this.name + ")";
	}

	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AccountInfo)) {
			return false;
		}
		final AccountInfo accountInfo = (AccountInfo)obj;
		return Intrinsics.areEqual((Object)this.id, (Object)accountInfo.id) && Intrinsics.areEqual((Object)this.email, (Object)accountInfo.email) && Intrinsics.areEqual((Object)this.name, (Object)accountInfo.name);
	}

	/**
	 * Each field may be null here: a null field contributes 0, so info with every field null
	 * hashes to 0. Otherwise the result is (id*31 + email)*31 + name.
	 */
	public final int hashCode() {
		final String id = this.id;
		final int i = 0;
		int hashCode;
		if (id == null) {
			hashCode = 0;
		}
		else {
			hashCode = id.hashCode();
		}
		final String email = this.email;
		int hashCode2;
		if (email == null) {
			hashCode2 = 0;
		}
		else {
			hashCode2 = email.hashCode();
		}
		final String name = this.name;
		int hashCode3 = i;
		if (name != null) {
			hashCode3 = name.hashCode();
		}
		return (hashCode * 31 + hashCode2) * 31 + hashCode3;
	}

	@Override
	public String toString() {
		return "AccountInfo(id=" + this.id + ", email=" + this.email + ", name=" + this.name + ")";
	}
}
