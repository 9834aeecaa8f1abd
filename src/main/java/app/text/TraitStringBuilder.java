package app.text;

/**
 * Step of the 31-multiplier hash chain the value classes' hashCode methods use: adds the string's
 * hash to the running hash, then multiplies.
 */
public final class TraitStringBuilder {
    private TraitStringBuilder() {
    }

    public static int combine(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
