/*
 * Immutable pair of counts from applying a per-app plan, compared by value over both fields.
 * PerAppOutcome adds them to get the plan's package total and tests applied for zero.
 */
package vpn.support;

/** How many packages of a per-app plan were applied and how many skipped. */
public final class PerAppApplied {

    public final int applied;

    public final int skipped;

    public PerAppApplied(int applied, int skipped) {
        this.applied = applied;
      this.skipped = skipped;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PerAppApplied)) {
            return false;
        }
        PerAppApplied perAppApplied = (PerAppApplied) other;
        if (applied != perAppApplied.applied) {
            return false;
        }
        if (skipped != perAppApplied.skipped) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-based combination, so equal counts give equal hashes; for example, (2, 1)
        // gives 2*31+1 = 63.
        return (Integer.hashCode(applied) * 31) + Integer.hashCode(skipped);
    }

    @Override
    public String toString() {
        return "PerAppApplied(applied=" + applied + ", skipped=" + skipped + ")";
    }
}
