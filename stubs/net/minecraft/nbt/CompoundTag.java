package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's CompoundTag: named values; a missing key reads as 0, false, "" or an empty tag. */
public class CompoundTag {

    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    private <T> T get(String key, Class<T> type, T missing) {
        Object v = values.get(key);
        // Needs the exact stored type, so an int read with getLong gives 0 here; Minecraft's
        // numeric getters convert between number types.
        return type.isInstance(v) ? type.cast(v) : missing;
    }

    public long getLong(String key) { return get(key, Long.class, 0L); }
    public int getInt(String key) { return get(key, Integer.class, 0); }
    public float getFloat(String key) { return get(key, Float.class, 0f); }
    public boolean getBoolean(String key) { return get(key, Boolean.class, false); }
    public String getString(String key) { return get(key, String.class, ""); }
    public CompoundTag getCompound(String key) { return get(key, CompoundTag.class, new CompoundTag()); }

    public void putLong(String key, long value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public void put(String key, CompoundTag value) { values.put(key, value); }

    /** Copies every value of other into this tag. */
    public CompoundTag merge(CompoundTag other) {
        values.putAll(other.values);
        return this;
    }
}
