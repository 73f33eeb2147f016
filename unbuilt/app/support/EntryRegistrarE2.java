/*
 * Holds one shared INSTANCE. Initializing the class passes FieldTag property maps for tag 1 and
 * then tag 2, both TagEncoding.DEFAULT, to EncoderSupport.describeField. encode never returns; it
 * throws whatever EncoderSupport.unsupported builds.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarE2 implements ValueEncoder {
    public static final EntryRegistrarE2 INSTANCE = new EntryRegistrarE2();

    static {
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
    }

    @Override // ValueEncoder
    public final void encode(Object obj, Object context) {
        throw EncoderSupport.unsupported(obj);
    }
}
