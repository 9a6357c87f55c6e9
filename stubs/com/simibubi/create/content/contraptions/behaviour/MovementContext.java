package com.simibubi.create.content.contraptions.behaviour;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Create's MovementContext: one moving block's state on its contraption. */
public class MovementContext {

    /** The behaviour's own data, kept across ticks. */
    public final CompoundTag data = new CompoundTag();
    public final Level world;
    /** The block entity's saved data from when the contraption was assembled, or null. */
    public final CompoundTag blockEntityData;
    public Vec3 position;
    public boolean disabled;

    public MovementContext(Level world, CompoundTag blockEntityData) {
        this.world = world;
        this.blockEntityData = blockEntityData;
    }
}
