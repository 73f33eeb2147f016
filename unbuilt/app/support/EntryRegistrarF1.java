/*
 * Holds one shared INSTANCE. Initializing the class passes one FieldTag property map (tag 1,
 * TagEncoding.DEFAULT) to EncoderSupport.describeField, and encode always throws.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarF1 implements ValueEncoder {
    public static final EntryRegistrarF1 INSTANCE = new EntryRegistrarF1();

    static {
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
    }

    @Override // ValueEncoder
    public final void encode(Object obj, Object context) {
        throw EncoderSupport.unsupported(obj);
    }
}
