/*
 * Holds one shared INSTANCE. Its class initializer passes eleven FieldTag property maps, tags 1
 * through 11 and each TagEncoding.DEFAULT, to EncoderSupport.describeField. encode never encodes
 * anything; it throws the Throwable that EncoderSupport.unsupported returns for the object.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarG1 implements ValueEncoder {
    public static final EntryRegistrarG1 INSTANCE = new EntryRegistrarG1();

    static {
        // The calls run once, at class initialization, in ascending tag order with no gaps. Each
        // map differs from the others only in its tag number, and the encoding stays DEFAULT
        // throughout.
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(4, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(5, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(6, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(7, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(8, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(9, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(10, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(11, TagEncoding.DEFAULT)));
    }

    @Override // ValueEncoder
    public final void encode(Object obj, Object context) {
        // Any call ends in an exception, so callers must not expect this method to return
        // normally.
        throw EncoderSupport.unsupported(obj);
    }
}
