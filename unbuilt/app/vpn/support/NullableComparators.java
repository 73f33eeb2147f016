package app.vpn.support;

public abstract class NullableComparators {
    /**
     * Compares two objects for ordering, supporting nullable values.
     * Uses [Comparable.compareTo] for non-null values.
     *
     * @return
     *  - negative value if [o1] is less than [o2]
     *  - zero if [o1] is equal to [o2] or both are null;
     *  - positive value if [o1] is greater than [o2]
     */
    public static int defaultNullsFirstComparator(Comparable o1, Comparable o2) {
        // This covers both-null and same-instance cases, and nulls sort before every non-null
        // value.
        if (o1 == o2) return 0;
        if (o1 == null) return -1;
        if (o2 == null) return 1;
        return o1.compareTo(o2);
    }
}
