package app.invalidaccount;

import app.account.Account2;
import app.filter.Matcher;

import kotlin.jvm.internal.Intrinsics;

public final class AccountNameFilter implements Matcher<Account2> {
    public final Account2 expected;

    public AccountNameFilter(Account2 expected) {
        this.expected = expected;
    }

    @Override
    public final boolean matches(Account2 account) {
        String expectedName = expected.name;
        // Compares names only, and two null names count as equal. A null account throws.
        return Intrinsics.areEqual(account.name, expectedName);
    }
}
