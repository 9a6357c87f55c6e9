/*
 * Mirrors a moving transmitter's block entity data into RadioFrequencyManager on every enabled
 * server tick, keyed by the id from sourceId. When the data says it is playing, the cassette in
 * the current playlist slot is decoded from the saved inventory NBT to get its URL and display
 * name as the track name. A missing, wrong or unreadable item, or an empty URL, is published as
 * not playing. stopMoving removes the entry by the same id.
 */
package elnera.audio.compat.behaviour;

import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

import radiocraft.item.CassetteItem;
import radiocraft.radio.RadioFrequencyManager;

/**
 * Radio Transmitter on a contraption. Every server tick pushes current BE state
 * into the manager registry. On stopMoving we remove the transmitter entry.
 */
public class RadioTransmitterMovementBehaviour extends AbstractRadioMovementBehaviour {

    /**
     * Number of playlist slots. It sets both the valid range of currentIndex, 0 to 8, and the size
     * of the handler that readCassette fills.
     */
    private static final int PLAYLIST_SIZE = 9;

    @Override
    public void tick(MovementContext ctx) {
        if (!isServer(ctx)) return;
        if (ctx.disabled) return;
        long id = sourceId(ctx);
        BlockPos pos = worldPos(ctx);
        CompoundTag be = ctx.blockEntityData;
        // Without block entity data the transmitter is still registered, with the defaults of 88,
        // no URL and not playing, so the entry exists every tick.
        if (be == null) {
            RadioFrequencyManager.get().putMovingTransmitter(id, pos, 88f, "", 0L, false, "", "");
            return;
        }
        float freq = be.contains("frequency") ? be.getFloat("frequency") : 88f;
        boolean playing = be.getBoolean("playing");
        long startTime = be.getLong("startTime");
        String stationName = be.contains("stationName") ? be.getString("stationName") : "";

        String url = "";
        String trackName = "";
        if (playing) {
            int currentIndex = be.getInt("currentIndex");
            // An out-of-range index falls back to the first slot; for example, a currentIndex of
            // 12 or -1 reads slot 0.
            if (currentIndex < 0 || currentIndex >= PLAYLIST_SIZE) currentIndex = 0;
            ItemStack cassette = readCassette(be, currentIndex, ctx.world.registryAccess());
            if (!cassette.isEmpty() && cassette.getItem() instanceof CassetteItem) {
                url = CassetteItem.getUrl(cassette);
                trackName = cassette.getHoverName().getString();
            }
            // A playing flag with no usable cassette is published as not playing, so listeners
            // never receive an empty URL marked as playing.
            if (url.isEmpty()) playing = false;
        }
        RadioFrequencyManager.get().putMovingTransmitter(
                id, pos, freq, url, startTime, playing, stationName, trackName);
    }

    /**
     * Deserialize the saved ItemStackHandler NBT and pull item[slot]. Handles the case
     * where the saved NBT was written with the playlist size or with a different size.
     */
    private ItemStack readCassette(CompoundTag be, int slot, HolderLookup.Provider lookup) {
        if (!be.contains("inventory")) return ItemStack.EMPTY;
        CompoundTag invTag = be.getCompound("inventory");
        ItemStackHandler handler = new ItemStackHandler(PLAYLIST_SIZE);
        try {
            // A missing Size tag is treated as a full nine-slot inventory.
            int savedSize = invTag.contains("Size") ? invTag.getInt("Size") : PLAYLIST_SIZE;
            if (savedSize == PLAYLIST_SIZE) {
                handler.deserializeNBT(lookup, invTag);
            } else {
                // For another size, the stacks are decoded into a handler of that size and then
                // the first min(saved, 9) slots are copied. For example, a saved size of 5 fills
                // slots 0 to 4 and leaves 5 to 8 empty, while 12 copies only slots 0 to 8.
                ItemStackHandler tmp = new ItemStackHandler(savedSize);
                tmp.deserializeNBT(lookup, invTag);
                int copy = Math.min(savedSize, PLAYLIST_SIZE);
                for (int i = 0; i < copy; i++) {
                    handler.setStackInSlot(i, tmp.getStackInSlot(i));
                }
            }
        } catch (Exception ignored) {
            // Any decode failure yields an empty stack, which tick treats as not playing.
            return ItemStack.EMPTY;
        }
        if (slot >= 0 && slot < handler.getSlots()) return handler.getStackInSlot(slot);
        return ItemStack.EMPTY;
    }

    @Override
    public void stopMoving(MovementContext ctx) {
        if (!isServer(ctx)) return;
        // A missing or zero id skips removal, since no entry was registered under it.
        long id = ctx.data.contains(KEY_ID) ? ctx.data.getLong(KEY_ID) : 0L;
        if (id != 0L) RadioFrequencyManager.get().removeMovingTransmitter(id);
    }
}
