package net.minecraft.core;

/** Stand-in for Minecraft's HolderLookup: the registries that saved stacks are read against. */
public interface HolderLookup {

    interface Provider {
    }
}
