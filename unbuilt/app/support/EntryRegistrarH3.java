/*
 * Holds one shared INSTANCE. Its class initializer passes FieldTag property maps for tags 3, 4 and
 * 5 only, each TagEncoding.DEFAULT, to EncoderSupport.describeField; unlike the other registrars,
 * it has no tag 1 or 2. encode always throws.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarH3 implements ValueEncoder {
    public static final EntryRegistrarH3 INSTANCE = new EntryRegistrarH3();

    static {
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(4, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(5, TagEncoding.DEFAULT)));
    }

    @Override // ValueEncoder
    public final void encode(Object obj, Object context) {
        throw EncoderSupport.unsupported(obj);
    }
}
