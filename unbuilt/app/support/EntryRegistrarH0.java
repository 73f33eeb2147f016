/*
 * Holds one shared INSTANCE. Its class initializer runs once, on first use, and passes four
 * FieldTag property maps, tags 1 through 4 and all TagEncoding.DEFAULT, to
 * EncoderSupport.describeField in ascending order. encode never returns normally; it throws what
 * EncoderSupport.unsupported builds.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarH0 implements ValueEncoder {
    public static final EntryRegistrarH0 INSTANCE = new EntryRegistrarH0();

    static {
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(4, TagEncoding.DEFAULT)));
    }

    @Override // ValueEncoder
    public final void encode(Object obj, Object context) {
        throw EncoderSupport.unsupported(obj);
    }
}
