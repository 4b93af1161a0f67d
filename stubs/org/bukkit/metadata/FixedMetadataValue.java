// Stand-in for Paper's FixedMetadataValue, not the real thing.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    public FixedMetadataValue(JavaPlugin owningPlugin, Object value) {
        this.value = value;
    }

    @Override
    public int asInt() {
        return ((Number) value).intValue();
    }
}
