package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * Stand-in for NeoForge's PacketDistributor: there is no network here, so each payload is kept,
 * in the order sent, with the chunk whose players it went to.
 */
public final class PacketDistributor {

    public record Sent(ChunkPos chunk, CustomPacketPayload payload) {
    }

    public static final List<Sent> SENT = new ArrayList<>();

    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunk, CustomPacketPayload... payloads) {
        for (CustomPacketPayload payload : payloads) {
            SENT.add(new Sent(chunk, payload));
        }
    }
}
