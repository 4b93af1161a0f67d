// Stand-in for Paper's PotionEffectType, not the real thing.
package org.bukkit.potion;

import java.util.Arrays;

public enum PotionEffectType {
    BLINDNESS, SPEED, FIRE_RESISTANCE, STRENGTH;

    public static PotionEffectType getByName(String name) {
        return Arrays.stream(values()).filter(type -> type.name().equals(name)).findFirst().orElse(null);
    }
}
