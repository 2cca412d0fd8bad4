/*
 * Single-method callback with an untyped context argument; a failure while encoding surfaces as
 * IOException.
 */
package unnamed;

import java.io.IOException;

/** Writes one value's fields into an EncoderContext. */
public interface ValueEncoder {
    void encode(Object value, Object context) throws IOException;
}
