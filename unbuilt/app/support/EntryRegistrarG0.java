/*
 * Holds one shared INSTANCE. Its class initializer runs once, when the class is first used, and
 * passes FieldTag property maps for tags 1, 2 and 3, each TagEncoding.DEFAULT, to
 * EncoderSupport.describeField in order. encode always throws.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarG0 implements ValueEncoder {
    public static final EntryRegistrarG0 INSTANCE = new EntryRegistrarG0();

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
