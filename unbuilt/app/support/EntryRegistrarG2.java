/*
 * Holds one shared INSTANCE. Initializing the class, which happens once on first use, passes
 * FieldTag property maps for tags 1, 2 and 3, all TagEncoding.DEFAULT, to
 * EncoderSupport.describeField in order. encode always throws.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarG2 implements ValueEncoder {
    public static final EntryRegistrarG2 INSTANCE = new EntryRegistrarG2();

    static {
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
    }

    @Override // ValueEncoder
    public final void encode(Object obj, Object context) {
        throw EncoderSupport.unsupported(obj);
    }
}
