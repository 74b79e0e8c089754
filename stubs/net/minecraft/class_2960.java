package net.minecraft;

/** Stand-in for Minecraft 1.20.1's Identifier (class_2960): a namespace and a path. */
public class class_2960 {
    private final String namespace;
    private final String path;

    /**
     * This takes any strings, while the game's Identifier throws on invalid characters.
     */
    public class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
