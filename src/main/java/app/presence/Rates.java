/*
 * Immutable pair of rx and tx counts with value equality. Equality and hashing cover both fields,
 * folding rx first and then tx.
 */
package app.presence;

public final class Rates {
	public final long rx;
	public final long tx;

	public Rates(long rx, long tx) {
		this.rx = rx;
		this.tx = tx;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof Rates)) return false;
		Rates that = (Rates) other;
		if (rx != that.rx) return false;
		if (tx != that.tx) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = Long.hashCode(rx);
		result = result * 31 + Long.hashCode(tx);
		return result;
	}

	@Override
	public String toString() {
		return "Rates(rx=" + rx + ", tx=" + tx + ")";
	}
}
