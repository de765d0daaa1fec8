package app.runtime.tags;

/**
 * A named tag; one instance is shared by every holder of it.
 */
public final class SharedTag {

    private final String name;

    public SharedTag(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
