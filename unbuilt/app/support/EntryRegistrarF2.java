/*
 * Holds one shared INSTANCE. On class initialization it passes FieldTag property maps for tag 1
 * and then tag 2, both TagEncoding.DEFAULT, to EncoderSupport.describeField. encode rejects any
 * object by throwing.
 */
package app.support;

import app.encoding.ValueEncoder;
import app.format.StringFormats;

public final class EntryRegistrarF2 implements ValueEncoder {
    public static final EntryRegistrarF2 INSTANCE = new EntryRegistrarF2();

    static {
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        EncoderSupport.describeField(StringFormats.propertyMap(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
    }

    @Override // ValueEncoder
    public final void encode(Object obj, Object context) {
        throw EncoderSupport.unsupported(obj);
    }
}
