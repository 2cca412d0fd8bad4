/*
 * Wraps the initializer that supplies the emoji font source; the final field never changes.
 */
package unnamed;

/** An emoji configuration: where its font comes from. */
public final class EmojiCompatConfig {
    public final EmojiCompatInitializer loader;

    public EmojiCompatConfig(EmojiCompatInitializer loader) {
        this.loader = loader;
    }
}
