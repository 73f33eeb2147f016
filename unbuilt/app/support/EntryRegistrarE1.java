/*
 * Holds one shared INSTANCE. Initializing the class passes a single FieldTag property map (tag 1,
 * TagEncoding.DEFAULT) to EncoderSupport.describeField, and encode throws for every object.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarE1 implements ValueEncoder {
    public static final EntryRegistrarE1 INSTANCE = new EntryRegistrarE1();

    static {
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
    }

    @Override // ValueEncoder
    public final void encode(Object obj, Object context) {
        throw EncoderSupport.unsupported(obj);
    }
}
