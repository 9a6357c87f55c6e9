package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's ChunkPos: the 16x16 column of blocks a position falls in. */
public record ChunkPos(int x, int z) {

    public ChunkPos(BlockPos pos) {
        this(pos.x() >> 4, pos.z() >> 4);
    }

    /** Both coordinates packed in one long, x in the low half. */
    public long toLong() {
        return (x & 0xFFFFFFFFL) | ((long) z << 32);
    }
}
