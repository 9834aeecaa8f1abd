/*
 * Supplies the JVM's current default locale through LocaleProvider, checking that the value is not
 * null before returning it.
 */
package deviceregistration;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DefaultLocaleProvider implements LocaleProvider {
    public DefaultLocaleProvider() {
    }

    @NotNull
    @Override
    public final Locale getLocale() {
        Locale result = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(result, "getDefault()");
        return result;
    }
}
