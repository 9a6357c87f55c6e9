package elnera.audio.compat.behaviour;

import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import radiocraft.item.CassetteItem;
import radiocraft.network.RadioNetwork;

/**
 * Boombox on a contraption.
 *
 * Tracks three pieces of per-tick state:
 *   - has-played flag (we've sent the S2CMovingRadioPlay once)
 *   - last (url, startTime) we played (re-send if the cassette swapped)
 *   - last chunk we played to (re-send to the trackers of a new chunk)
 */
public class BoomboxMovementBehaviour extends AbstractRadioMovementBehaviour {

    /**
     * These keys live in ctx.data next to KEY_ID. They must not collide with the keys used by the
     * base class.
     */
    private static final String K_PLAYED = "BMBPlayed";
    private static final String K_URL = "BMBUrl";
    private static final String K_START = "BMBStart";
    private static final String K_CHUNK = "BMBChunk";

    /**
     * Sends packets only when the stream changes. The position packet is the only one sent every
     * tick while the boombox is playing.
     */
    @Override
    public void tick(MovementContext ctx) {
        if (!isServer(ctx)) return;
        // Skip while the contraption is disabled.
        if (ctx.disabled) return;
        ServerLevel level = (ServerLevel) ctx.world;
        long id = sourceId(ctx);
        BlockPos pos = worldPos(ctx);
        // Uses the exact position so clients can place sound smoothly. The block position is only
        // used to choose which chunk trackers receive the packets.
        double wx = ctx.position.x, wy = ctx.position.y, wz = ctx.position.z;

        CompoundTag be = ctx.blockEntityData;
        // A missing block entity tag means not playing, start time 0 and full volume.
        boolean playing = be != null && be.getBoolean("playing");
        long startTime = be != null ? be.getLong("startTime") : 0L;
        float volume = (be != null && be.contains("volume")) ? be.getFloat("volume") : 1.0f;

        // Resolve the cassette URL while playing.
        String url = "";
        if (playing && be != null && be.contains("inventory")) {
            // One-slot handler matching the boombox inventory. If deserialization fails, the slot
            // stays empty and playback is treated as stopped.
            ItemStackHandler inv = new ItemStackHandler(1);
            try {
                inv.deserializeNBT(level.registryAccess(), be.getCompound("inventory"));
            } catch (Exception ignored) {}
            ItemStack stack = inv.getStackInSlot(0);
            if (!stack.isEmpty() && stack.getItem() instanceof CassetteItem) {
                url = CassetteItem.getUrl(stack);
            }
        }
        // Playing with no cassette URL is treated as stopped, so a stop is sent if a stream
        // was started earlier.
        if (url.isEmpty()) playing = false;

        boolean wasPlayed = ctx.data.getBoolean(K_PLAYED);
        String lastUrl = ctx.data.getString(K_URL);
        long lastStart = ctx.data.getLong(K_START);

        if (playing) {
            // Start or restart the stream if the source changed (first entry, cassette swap, seek),
            // or send it to the players tracking a new chunk, who have not had it yet.
            long chunk = new ChunkPos(pos).toLong();
            boolean changed = !wasPlayed
                    || !url.equals(lastUrl)
                    || startTime != lastStart
                    || chunk != ctx.data.getLong(K_CHUNK);
            if (changed) {
                // Play is sent before the stored state is updated. Resending happens only when the
                // URL, start time or chunk differs from what was last sent.
                broadcast(level, pos, new RadioNetwork.S2CMovingRadioPlay(
                        id, wx, wy, wz, url, startTime, volume, false, "", ""));
                ctx.data.putBoolean(K_PLAYED, true);
                ctx.data.putString(K_URL, url);
                ctx.data.putLong(K_START, startTime);
                ctx.data.putLong(K_CHUNK, chunk);
            }
            // Sent after any play packet in the same tick, so clients already know the id.
            broadcast(level, pos, new RadioNetwork.S2CMovingRadioPos(id, wx, wy, wz));
        } else if (wasPlayed) {
            broadcast(level, pos, new RadioNetwork.S2CMovingRadioStop(id));
            ctx.data.putBoolean(K_PLAYED, false);
            ctx.data.putString(K_URL, "");
            ctx.data.putLong(K_START, 0L);
        }
    }

    @Override
    public void stopMoving(MovementContext ctx) {
        if (!isServer(ctx)) return;
        if (!ctx.data.getBoolean(K_PLAYED)) return;
        // Reads the id without creating one. Creating an id here would produce an id that was
        // never played.
        long id = ctx.data.contains(KEY_ID) ? ctx.data.getLong(KEY_ID) : 0L;
        if (id == 0L) return;
        ServerLevel level = (ServerLevel) ctx.world;
        BlockPos pos = worldPos(ctx);
        broadcast(level, pos, new RadioNetwork.S2CMovingRadioStop(id));
        ctx.data.putBoolean(K_PLAYED, false);
    }

    /**
     * Only players tracking the chunk at pos receive the packet. A player outside that chunk's
     * tracking range hears nothing until the boombox moves into range.
     */
    private static void broadcast(ServerLevel level, BlockPos pos, CustomPacketPayload msg) {
        PacketDistributor.sendToPlayersTrackingChunk(level, new ChunkPos(pos), msg);
    }
}
