package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for NeoForge's ItemStackHandler: a fixed number of slots, saved as a tag with "Size"
 * and "Items", the non-empty stacks keyed by slot number.
 */
public class ItemStackHandler {

    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    public int getSlots() {
        return stacks.length;
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }

    public CompoundTag serializeNBT(HolderLookup.Provider lookup) {
        CompoundTag items = new CompoundTag();
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i].isEmpty()) continue;
            CompoundTag saved = new CompoundTag();
            saved.putString("id", stacks[i].getItem().id);
            saved.put("tag", new CompoundTag().merge(stacks[i].getTag()));
            saved.putString("name", stacks[i].getHoverName().getString());
            items.put(String.valueOf(i), saved);
        }
        CompoundTag tag = new CompoundTag();
        tag.putInt("Size", stacks.length);
        tag.put("Items", items);
        return tag;
    }

    /** Reads each saved stack into its slot, keeping this handler's size; other slots are skipped. */
    public void deserializeNBT(HolderLookup.Provider lookup, CompoundTag tag) {
        CompoundTag items = tag.getCompound("Items");
        // Unlike NeoForge, whose deserializeNBT first resizes the handler to the saved Size, this
        // stub keeps its own slot count, so saved slots at or past it are lost.
        for (int i = 0; i < stacks.length; i++) {
            CompoundTag saved = items.getCompound(String.valueOf(i));
            Item item = Item.byId(saved.getString("id"));
            if (item == null) {
                stacks[i] = ItemStack.EMPTY;
                continue;
            }
            stacks[i] = new ItemStack(item);
            stacks[i].getTag().merge(saved.getCompound("tag"));
            stacks[i].setHoverName(Component.literal(saved.getString("name")));
        }
    }
}
