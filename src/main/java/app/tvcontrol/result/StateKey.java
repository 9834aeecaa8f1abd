/*
 * Immutable key pairing a trait name with a state name, usable in maps and sets because equality
 * and hashing cover both fields.
 */
package app.tvcontrol.result;

import kotlin.jvm.internal.Intrinsics;

public final class StateKey {
  public final String traitName;
  public final String stateName;

  public StateKey(String traitName, String stateName) {
    this.traitName = traitName;
    this.stateName = stateName;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof StateKey))
      return false;
    StateKey other = (StateKey) o;
    // Null-safe comparison, so two keys whose names are both null still compare equal.
    if (!Intrinsics.areEqual(this.traitName, other.traitName))
      return false;
    if (!Intrinsics.areEqual(this.stateName, other.stateName))
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Combines both hashes with the usual factor 31; names "a" (hash 97) and "b" (hash 98) give
    // 97*31+98 = 3105.
    int result = traitName.hashCode();
    return result * 31 + stateName.hashCode();
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    // For those names this produces "State(traitName=a, stateName=b)".
    builder.append("State(traitName=").append(traitName).append(", stateName=").append(stateName).append(')');
    String str = builder.toString();
    return str;
  }
}
