/*
 * Abstraction over where the current locale comes from; getLocale must not return null.
 */
package deviceregistration;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public interface LocaleProvider {
    @NotNull
    Locale getLocale();
}
