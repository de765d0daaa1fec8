package app.runtime.refs.model;

/**
 * A reference to a field: the class that declares it and its name.
 */
public final class FieldRef {

    private final String owner;
    private final String name;

    public FieldRef(String owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public String toString() {
        return owner + "." + name;
    }
}
