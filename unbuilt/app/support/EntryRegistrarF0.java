/*
 * Holds one shared INSTANCE. The class initializer passes six FieldTag property maps, tags 1
 * through 6 and all TagEncoding.DEFAULT, to EncoderSupport.describeField, and encode throws for
 * every object it is given.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarF0 implements ValueEncoder {
    public static final EntryRegistrarF0 INSTANCE = new EntryRegistrarF0();

    static {
        // These calls run once per class initialization, in ascending tag order, and the maps
        // differ only in their tag number.
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(4, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(5, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(6, TagEncoding.DEFAULT)));
    }

    @Override // ValueEncoder
    public final void encode(Object obj, Object context) {
        // EncoderSupport.unsupported must return a Throwable for this throw to compile; no value
        // is ever written.
        throw EncoderSupport.unsupported(obj);
    }
}
