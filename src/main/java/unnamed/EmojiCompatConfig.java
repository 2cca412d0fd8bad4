package unnamed;

/** An emoji configuration: the loader that supplies its font. */
public final class EmojiCompatConfig {
    public final EmojiCompatInitializer loader;

    public EmojiCompatConfig(EmojiCompatInitializer loader) {
        this.loader = loader;
    }
}
