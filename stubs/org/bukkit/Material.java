// Stand-in for Paper's Material, not the real thing: the stand-in world's blocks and the plug-in's items.
package org.bukkit;

public enum Material {
    AIR, BEDROCK, DEEPSLATE, STONE, DIRT, GRASS_BLOCK,
    FISHING_ROD, BOW, ENDER_PEARL, STICK, TOTEM_OF_UNDYING, WOLF_ARMOR;

    public boolean isSolid() {
        return this != AIR && compareTo(GRASS_BLOCK) <= 0;
    }
}
