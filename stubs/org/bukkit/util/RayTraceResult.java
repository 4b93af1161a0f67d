// Stand-in for Paper's RayTraceResult, not the real thing.
package org.bukkit.util;

import org.bukkit.block.Block;

public record RayTraceResult(Block hitBlock) {

    public Block getHitBlock() {
        return hitBlock;
    }
}
