// Stand-in for Paper's MetadataValue, not the real thing.
package org.bukkit.metadata;

public interface MetadataValue {

    int asInt();
}
