// Paper API stand-in.
package org.bukkit.configuration.file;

import java.util.Map;

public record FileConfiguration(Map<String, Object> values) {
    private Object get(String path) {
        Object value = values;
        // Splits on a fixed dot; Bukkit's separator is configurable.
        for (String part : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(part) : null;
        return value;
    }

    public boolean getBoolean(String path, boolean fallback) { return get(path) instanceof Boolean b ? b : fallback; }

    public long getLong(String path, long fallback) { return get(path) instanceof Number n ? n.longValue() : fallback; }
}
