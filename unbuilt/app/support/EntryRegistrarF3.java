/*
 * Holds one shared INSTANCE. Initializing the class passes one FieldTag property map (tag 1,
 * TagEncoding.DEFAULT) to EncoderSupport.describeField, and encode throws for any object.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarF3 implements ValueEncoder {
    public static final EntryRegistrarF3 INSTANCE = new EntryRegistrarF3();

    static {
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
    }

    @Override // ValueEncoder
    public final void encode(Object obj, Object context) {
        throw EncoderSupport.unsupported(obj);
    }
}
