// Stand-in for Paper's ItemMeta, not the real thing.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.persistence.PersistentDataContainer;

public abstract class ItemMeta implements Cloneable {
    private Component displayName;
    /**
     * Lore is empty when unset here, where Paper's lore() gives null; lore(null) here also stores
     * an empty list.
     */
    private List<Component> lore = List.of();
    private boolean unbreakable;
    private PersistentDataContainer data = new PersistentDataContainer();

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public List<Component> lore() {
        return lore;
    }

    public void lore(List<Component> lore) {
        this.lore = lore == null ? List.of() : List.copyOf(lore);
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        return (displayName == null ? "" : "\"" + plain.serialize(displayName) + "\" ") + "lore " + lore.stream().map(plain::serialize).toList()
                + " unbreakable " + unbreakable + " data " + data;
    }
}
