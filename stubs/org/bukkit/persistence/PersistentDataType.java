// Paper API stand-in.
package org.bukkit.persistence;

public record PersistentDataType(Class<?> type) {
    public static final PersistentDataType BYTE = new PersistentDataType(Byte.class);
}
