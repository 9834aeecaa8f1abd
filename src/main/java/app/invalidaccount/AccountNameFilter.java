package app.invalidaccount;

import app.account.Account;
import app.filter.Matcher;

import kotlin.jvm.internal.Intrinsics;

public final class AccountNameFilter implements Matcher<Account> {
    public final Account expected;

    public AccountNameFilter(Account expected) {
        this.expected = expected;
    }

    @Override
    public final boolean matches(Account account) {
        String expectedName = expected.name;
        // Compares names only, and two null names count as equal. A null account throws.
        return Intrinsics.areEqual(account.name, expectedName);
    }
}
