/*
 * Holds one shared INSTANCE. The class initializer runs once, on first use such as reading
 * INSTANCE, and passes FieldTag property maps for tags 1, 2 and 3, each TagEncoding.DEFAULT, to
 * EncoderSupport.describeField in that order. encode always throws.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarE3 implements ValueEncoder {
    public static final EntryRegistrarE3 INSTANCE = new EntryRegistrarE3();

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
