package app.runtime.refs.model;

/**
 * A reference to a member (method): the class that declares it and its name.
 */
public final class MemberRef {

    private final String owner;
    private final String name;

    public MemberRef(String owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public String toString() {
        return owner + "#" + name;
    }
}
