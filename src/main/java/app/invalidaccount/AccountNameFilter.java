/*
 * Predicate that matches accounts whose name equals the expected account's name.
 * Intrinsics.areEqual counts two null names as equal and otherwise uses equals, so a null name
 * matches only another null name.
 */
package app.invalidaccount;

import app.account.Account;
import androidx.core.util.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class AccountNameFilter implements Predicate<Account> {
    public final Account expected;

    public AccountNameFilter(Account expected) {
        this.expected = expected;
    }

    @Override
    public final boolean test(Account account) {
        String expectedName = expected.name;
        return Intrinsics.areEqual(account.name, expectedName);
    }
}
