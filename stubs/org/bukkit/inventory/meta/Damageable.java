// Stand-in for Paper's Damageable, not the real thing: as in Paper, the meta of every item is one.
package org.bukkit.inventory.meta;

public class Damageable extends ItemMeta {
    private int damage;

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public String toString() {
        return super.toString() + " damage " + damage;
    }
}
