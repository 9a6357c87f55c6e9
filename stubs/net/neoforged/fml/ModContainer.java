package net.neoforged.fml;

/** Stand-in for NeoForge's ModContainer: the loader's handle on a loaded mod. */
public class ModContainer {
}
