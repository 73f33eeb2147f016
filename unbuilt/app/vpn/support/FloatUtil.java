package app.vpn.support;

public abstract class FloatUtil {
    /**
     * Returns `true` if the magnitude of [value] is smaller than twice its own ulp,
     * which only holds for zero and the smallest subnormal values.
     */
    public static boolean isNearZero(float value) {
        // NaN compares false, so isNearZero(NaN) returns false.
        return Math.abs(value) < Math.ulp(Math.abs(value)) * 2.0;
    }
}
