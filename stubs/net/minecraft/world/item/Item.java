package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's Item and its registry: each item is found again by its id. */
public class Item {

    private static final Map<String, Item> BY_ID = new HashMap<>();

    public final String id;
    public final String name;

    public Item(String id, String name) {
        this.id = id;
        this.name = name;
        BY_ID.put(id, this);
    }

    /** The item registered under id, or null. */
    public static Item byId(String id) {
        return BY_ID.get(id);
    }
}
