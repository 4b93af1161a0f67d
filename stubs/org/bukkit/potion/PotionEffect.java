// Stand-in for Paper's PotionEffect, not the real thing.
package org.bukkit.potion;

/**
 * Keeps type, duration and amplifier, but drops the ambient and particle flags that Paper keeps.
 */
public class PotionEffect {
    private final PotionEffectType type;
    private final int duration, amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + " " + (amplifier + 1) + " for " + (duration == Integer.MAX_VALUE ? "ever" : duration + " ticks");
    }
}
