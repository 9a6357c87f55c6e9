package net.minecraft.network.protocol.common.custom;

/** Stand-in for Minecraft's CustomPacketPayload: a mod's packet sent to clients. */
public interface CustomPacketPayload {
}
