package unnamed;

/** Two values kept together (a key and what it stands for). */
public final class LocationPair {
    public final Object first;
    public final Object second;

    public LocationPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
