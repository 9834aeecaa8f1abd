/*
 * Predicate that tests an account against a fixed target account. The type field chooses either
 * matching by name alone or matching by full equality.
 */
package feature.initial;

import app.account.Account;

import androidx.core.util.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class TargetAccountFilter implements Predicate<Account> {
    // Selects the comparison: 0 matches by name, any other value by equality.
    public final int type;
    public final Account targetAccount;

    public TargetAccountFilter(Account targetAccount, int type) {
        this.type = type;
        this.targetAccount = targetAccount;
    }

    @Override // filter.AccountMatcher
    public final boolean test(Account account) {
        int type = this.type;
        Account account2 = this.targetAccount;
        switch (type) {
            case 0:
                // Only this branch checks the target. A null account passed to test throws here on
                // account.name, while the equality branch accepts null and returns true only when
                // the target is also null.
                Intrinsics.checkNotNullParameter(account2, "$targetAccount");
                return Intrinsics.areEqual(account.name, account2.name);
            default:
                // Full equality: two accounts with the same name but other differing fields fail
                // here yet pass the name branch.
                return Intrinsics.areEqual(account, account2);
        }
    }
}
