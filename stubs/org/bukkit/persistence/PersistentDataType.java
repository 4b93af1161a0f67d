// Stand-in for Paper's PersistentDataType, not the real thing.
package org.bukkit.persistence;

/**
 * Only INTEGER and DOUBLE exist, each matched by its boxed class.
 */
public final class PersistentDataType<T> {
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);
    public static final PersistentDataType<Double> DOUBLE = new PersistentDataType<>(Double.class);
    private final Class<T> complexType;

    private PersistentDataType(Class<T> complexType) {
        this.complexType = complexType;
    }

    public Class<T> getComplexType() {
        return complexType;
    }
}
