/*
 * One shared immutable empty list; adding to it throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** The shared empty, read-only list that stands for "no items yet". */
public final class EmptyItems {
    public static final List INSTANCE = Collections.emptyList();
}
