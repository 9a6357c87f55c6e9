package net.minecraft.world.phys;

/** Stand-in for Minecraft's Vec3: an exact position in the world. */
public class Vec3 {

    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
