package net.minecraft.world.level.block;

/** Stand-in for Minecraft's Block: here a block is only a registry key for its MovementBehaviour. */
public class Block {
}
