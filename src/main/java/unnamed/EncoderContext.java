/*
 * Each add returns an EncoderContext, so a ValueEncoder can chain its field writes; any write may
 * throw IOException.
 */
package unnamed;

import java.io.IOException;

/** Where a ValueEncoder writes a value's fields. */
public interface EncoderContext {
    /** A nested value or string field. */
    EncoderContext add(FieldSpec field, Object value) throws IOException;

    EncoderContext add(FieldSpec field, long value) throws IOException;

    /** An enum field, by its number. */
    EncoderContext addValue(FieldSpec field, int value) throws IOException;
}
