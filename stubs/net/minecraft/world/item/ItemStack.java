package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's ItemStack: one item with its custom data and custom name. */
public class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private final CompoundTag tag = new CompoundTag();
    private Component customName;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public Item getItem() {
        return item;
    }

    /** The stack's custom data, where an item such as a cassette records what it holds. */
    public CompoundTag getTag() {
        return tag;
    }

    public void setHoverName(Component name) {
        customName = name;
    }

    public Component getHoverName() {
        return customName != null ? customName : Component.literal(item.name);
    }
}
