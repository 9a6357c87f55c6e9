package net.minecraft.world.level;

import net.minecraft.core.HolderLookup;

/** Stand-in for Minecraft's Level: only which side it runs on and its registries. */
public class Level {

    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};

    public final boolean isClientSide;

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRIES;
    }
}
