/*
 * Holds the holder's value as a TranslationMode, cast once at construction.
 */
package app.vpn.support;

import app.model.Holder;

public final class TranslationState {
    public final TranslationMode type;

    public TranslationState(Holder holder) {
        this.type = (TranslationMode) holder.value;
    }
}
