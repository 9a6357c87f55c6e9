package net.minecraft.core;

/** Stand-in for Minecraft's BlockPos: a block's integer coordinates. */
public record BlockPos(int x, int y, int z) {

    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    /** The block holding the point: each coordinate rounded down, so -0.5 is -1. */
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
