package common;

public final class StringFormats {
    private StringFormats() {
    }

    /** Puts value between prefix and suffix: enclose("[", "tun", "]") is "[tun]". */
    public static String enclose(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }
}
