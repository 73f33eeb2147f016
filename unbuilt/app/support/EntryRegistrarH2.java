/*
 * Holds one shared INSTANCE. Initializing the class passes seven FieldTag property maps, tags 1
 * through 7 and each TagEncoding.DEFAULT, to EncoderSupport.describeField, and encode throws for
 * any object.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarH2 implements ValueEncoder {
    public static final EntryRegistrarH2 INSTANCE = new EntryRegistrarH2();

    static {
        // These calls run once, when the class is first initialized, in ascending tag order with
        // only the tag number changing.
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(4, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(5, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(6, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(7, TagEncoding.DEFAULT)));
    }

    @Override // ValueEncoder
    public final void encode(Object obj, Object context) {
        // Every call throws the Throwable that EncoderSupport.unsupported returns, so callers
        // never get a normal return.
        throw EncoderSupport.unsupported(obj);
    }
}
