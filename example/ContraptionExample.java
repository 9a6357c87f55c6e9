/*
 * Runs the compat mod as a game host would, then prints what it did. It builds a mod bus,
 * constructs ElneraAudioCompat on it, posts common setup and runs the work queued on that event.
 * It then saves block-entity data for six radio blocks and gives each block one MovementContext.
 * Every block is ticked at three positions in turn, the frequency manager's maps are printed,
 * stopMoving is called on each block and the maps are printed again. Last, it lists every payload
 * PacketDistributor recorded, with the chunk it went to.
 */
import java.util.List;
import java.util.function.Supplier;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import elnera.audio.compat.ElneraAudioCompat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import radiocraft.init.ModBlocks;
import radiocraft.item.CassetteItem;
import radiocraft.radio.RadioFrequencyManager;

/**
 * Plays the host's part: loads the mod as NeoForge's loader does, then moves each radio block on a
 * contraption as Create does, and prints what the mod did.
 */
public class ContraptionExample {

    private static final CassetteItem CASSETTE = new CassetteItem();

    public static void main(String[] args) {
        IEventBus modBus = BusBuilder.builder().build();
        new ElneraAudioCompat(modBus, new ModContainer());
        FMLCommonSetupEvent setup = modBus.post(new FMLCommonSetupEvent());
        // Listeners can only queue work on the event; that work runs here, after post has
        // returned, in the same order as the loader, which runs it after all listeners.
        setup.runEnqueuedWork();

        ServerLevel level = new ServerLevel();
        CompoundTag transmitter = new CompoundTag();
        transmitter.putFloat("frequency", 101.5f);
        transmitter.putBoolean("playing", true);
        transmitter.putLong("startTime", 1200L);
        transmitter.putString("stationName", "Harbour FM");
        transmitter.putInt("currentIndex", 2);
        // Nine slots with the cassette in slot 2, the slot currentIndex names; the tests expect
        // the cassette's name to show as the transmitter entry's track name.
        transmitter.put("inventory", inventory(level, 9, 2, "https://example.com/sea-shanty.ogg", "Sea Shanty"));
        CompoundTag smartTower = new CompoundTag();
        smartTower.putFloat("frequency", 101.5f);
        CompoundTag receiver = new CompoundTag();
        receiver.putFloat("frequency", 101.5f);
        receiver.putFloat("volume", 0.5f);
        CompoundTag boombox = new CompoundTag();
        boombox.putBoolean("playing", true);
        boombox.putLong("startTime", 40L);
        boombox.putFloat("volume", 0.8f);
        boombox.put("inventory", inventory(level, 1, 0, "https://example.com/road-trip.ogg", "Road Trip"));

        List<Supplier<Block>> blocks = List.of(ModBlocks.RADIO_TRANSMITTER, ModBlocks.RADIO_TOWER,
                ModBlocks.SMART_RADIO_TOWER, ModBlocks.RADIO_RECEIVER, ModBlocks.HIGH_QUALITY_RADIO_RECEIVER,
                ModBlocks.BOOMBOX);
        // Lined up by index with blocks: the plain tower gets an empty tag, and both receivers
        // read the same tag object.
        List<CompoundTag> data = List.of(transmitter, new CompoundTag(), smartTower, receiver, receiver, boombox);
        MovementContext[] contexts = new MovementContext[blocks.size()];
        for (int i = 0; i < contexts.length; i++) {
            // Each block keeps one context for the whole run, so whatever its behaviour stores in
            // data, such as the id the tests read back, carries over to later ticks and to
            // stopMoving.
            contexts[i] = new MovementContext(level, data.get(i));
        }
        // The contraption moves east three blocks a tick, crossing into the next chunk.
        for (int step = 0; step < 3; step++) {
            for (int i = 0; i < contexts.length; i++) {
                // x runs 10.5, 13.5, 16.5, which lie in blocks 10, 13 and 16, so chunk x goes 0,
                // 0, then 1 (16 >> 4); z gives each block its own row, from -2.5 to 2.5.
                contexts[i].position = new Vec3(10.5 + 3 * step, 64, -2.5 + i);
                MovementBehaviour.REGISTRY.get(blocks.get(i).get()).tick(contexts[i]);
            }
        }
        printEntries("after the ticks");
        for (int i = 0; i < contexts.length; i++) {
            // Stopping is a separate pass after all the ticks, so the first print shows the
            // entries while every block is still moving.
            MovementBehaviour.REGISTRY.get(blocks.get(i).get()).stopMoving(contexts[i]);
        }
        printEntries("after the stop");
        System.out.println("Packets sent:");
        // SENT is static and nothing here clears it, so this lists every packet of the run in send
        // order.
        PacketDistributor.SENT.forEach(sent -> System.out.println("  to " + sent.chunk() + ": " + sent.payload()));
    }

    /** A saved inventory of the given size holding one named cassette in slot. */
    private static CompoundTag inventory(ServerLevel level, int size, int slot, String url, String name) {
        ItemStack cassette = new ItemStack(CASSETTE);
        // The URL goes into the stack's data under CassetteItem.URL, the key CassetteItem.getUrl
        // reads.
        cassette.getTag().putString(CassetteItem.URL, url);
        cassette.setHoverName(Component.literal(name));
        ItemStackHandler handler = new ItemStackHandler(size);
        handler.setStackInSlot(slot, cassette);
        return handler.serializeNBT(level.registryAccess());
    }

    private static void printEntries(String when) {
        RadioFrequencyManager manager = RadioFrequencyManager.get();
        System.out.println("Frequency manager " + when + ":");
        manager.transmitters.forEach((id, entry) -> System.out.println("  transmitter " + id + ": " + entry));
        manager.towers.forEach((id, entry) -> System.out.println("  tower " + id + ": " + entry));
        manager.receivers.forEach((id, entry) -> System.out.println("  receiver " + id + ": " + entry));
    }
}
