package app.vpn.support;

public enum TranslationMode implements StatusSource {
    UNKNOWN(0),
    TRANSLATE(1);

    private final int value;

    TranslationMode(int value) {
        this.value = value;
    }

    /**
     * Returns the entry with the given numeric value, or [UNKNOWN] if none matches.
     */
    public static TranslationMode forNumber(int value) {
        // This is a linear scan over a fresh copy of values() on every call.
        for (TranslationMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        // An unrecognised number and 0 both give UNKNOWN, so callers cannot tell them apart.
        return UNKNOWN;
    }

    @Override
    public final int getNumber() {
        return value;
    }
}
