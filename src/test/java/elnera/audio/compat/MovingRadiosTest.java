/*
 * Drives each radio block's movement behaviour the way the game reaches it: one mod load with
 * common setup for the whole class, then MovementBehaviour.REGISTRY lookups, ticks and stopMoving
 * calls on hand-built contexts. Results are read from two static stores that all tests share:
 * RadioFrequencyManager's maps of transmitters, towers and receivers, and PacketDistributor.SENT
 * for packets. SENT is emptied before each test but the manager is not. Tests therefore find their
 * entries by the id a tick returns and check removal by that id, not by the maps being empty.
 */
package elnera.audio.compat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Supplier;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import elnera.audio.compat.behaviour.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import radiocraft.init.ModBlocks;
import radiocraft.item.CassetteItem;
import radiocraft.network.RadioNetwork.*;
import radiocraft.radio.RadioFrequencyManager;
import radiocraft.radio.RadioFrequencyManager.*;

/** Each job through the mod as the game joins it: the real bus, common setup, the registry, ticks. */
class MovingRadiosTest {

    /**
     * Building it puts the cassette in Item's id lookup, so ItemStackHandler.deserializeNBT can
     * read a saved slot naming that id back as a cassette instead of an empty slot.
     */
    static final CassetteItem CASSETTE = new CassetteItem();
    static final RadioFrequencyManager MANAGER = RadioFrequencyManager.get();

    @BeforeAll
    static void load() {
        IEventBus modBus = BusBuilder.builder().build();
        new ElneraAudioCompat(modBus, new ModContainer());
        // Runs the work listeners queued during setup, after the post has returned; the registry
        // checks below come after it.
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
    }

    @BeforeEach
    void clearPackets() {
        // Only packets are reset; entries left in MANAGER carry over into later tests.
        PacketDistributor.SENT.clear();
    }

    static MovementBehaviour behaviour(Supplier<Block> block) {
        // Null for a block with no registered behaviour, so calling tick or stopMoving on the
        // result would throw.
        return MovementBehaviour.REGISTRY.get(block.get());
    }

    static MovementContext moving(Level level, CompoundTag be) {
        MovementContext ctx = new MovementContext(level, be);
        // Floors to BlockPos(-1, 64, 3), the position the entry assertions expect: -0.5 rounds
        // down to -1, 64.2 to 64 and 3.9 to 3.
        ctx.position = new Vec3(-0.5, 64.2, 3.9);
        return ctx;
    }

    static long tick(Supplier<Block> block, MovementContext ctx) {
        behaviour(block).tick(ctx);
        // Reads the id the behaviour keeps in the context's data; a missing key reads as 0, which
        // is also what an untouched context gives.
        return ctx.data.getLong("ElneraCompatId");
    }

    /** A saved inventory of size slots with a cassette named name in slot, or none when url is null. */
    static CompoundTag inventory(int size, int slot, String url, String name) {
        ItemStackHandler handler = new ItemStackHandler(size);
        // A null url leaves every slot empty, so the saved tag has Size but no Items entries.
        if (url != null) {
            ItemStack cassette = new ItemStack(CASSETTE);
            cassette.getTag().putString(CassetteItem.URL, url);
            cassette.setHoverName(Component.literal(name));
            handler.setStackInSlot(slot, cassette);
        }
        return handler.serializeNBT(null);
    }

    static CompoundTag playing(long startTime, CompoundTag inventory) {
        CompoundTag be = new CompoundTag();
        be.putBoolean("playing", true);
        be.putLong("startTime", startTime);
        be.put("inventory", inventory);
        return be;
    }

    static List<CustomPacketPayload> sent() {
        return PacketDistributor.SENT.stream().map(PacketDistributor.Sent::payload).toList();
    }

    @Test
    void setupRegistersOneBehaviourPerRadioBlock() {
        assertInstanceOf(RadioTransmitterMovementBehaviour.class, behaviour(ModBlocks.RADIO_TRANSMITTER));
        assertInstanceOf(RadioTowerMovementBehaviour.class, behaviour(ModBlocks.RADIO_TOWER));
        assertInstanceOf(SmartRadioTowerMovementBehaviour.class, behaviour(ModBlocks.SMART_RADIO_TOWER));
        assertInstanceOf(RadioReceiverMovementBehaviour.class, behaviour(ModBlocks.RADIO_RECEIVER));
        assertInstanceOf(RadioReceiverMovementBehaviour.class, behaviour(ModBlocks.HIGH_QUALITY_RADIO_RECEIVER));
        assertInstanceOf(BoomboxMovementBehaviour.class, behaviour(ModBlocks.BOOMBOX));
    }

    @Test
    void movingTransmitterKeepsItsEntryUntilStopped() {
        CompoundTag be = playing(1200L, inventory(9, 4, "https://a/b.ogg", "Shanty"));
        be.putFloat("frequency", 101.5f);
        be.putString("stationName", "Harbour FM");
        be.putInt("currentIndex", 4);
        MovementContext ctx = moving(new ServerLevel(), be);
        long id = tick(ModBlocks.RADIO_TRANSMITTER, ctx);
        // The cassette sits in slot 4, the slot currentIndex names, and its hover name is expected
        // as trackName.
        assertEquals(new MovingTransmitter(new BlockPos(-1, 64, 3), 101.5f, "https://a/b.ogg", 1200L, true,
                "Harbour FM", "Shanty"), MANAGER.transmitters.get(id));
        behaviour(ModBlocks.RADIO_TRANSMITTER).stopMoving(ctx);
        assertFalse(MANAGER.transmitters.containsKey(id));
    }

    @Test
    void movingTowersKeepTheirEntriesUntilStopped() {
        CompoundTag be = new CompoundTag();
        be.putFloat("frequency", 95f);
        // Both contexts read the same tag, yet the plain tower's entry is expected with smart
        // false and frequency 0; only the smart tower carries the saved 95.
        MovementContext basic = moving(new ServerLevel(), be), smart = moving(new ServerLevel(), be);
        long basicId = tick(ModBlocks.RADIO_TOWER, basic), smartId = tick(ModBlocks.SMART_RADIO_TOWER, smart);
        assertEquals(new MovingTower(new BlockPos(-1, 64, 3), false, 0f), MANAGER.towers.get(basicId));
        assertEquals(new MovingTower(new BlockPos(-1, 64, 3), true, 95f), MANAGER.towers.get(smartId));
        behaviour(ModBlocks.RADIO_TOWER).stopMoving(basic);
        behaviour(ModBlocks.SMART_RADIO_TOWER).stopMoving(smart);
        assertFalse(MANAGER.towers.containsKey(basicId) || MANAGER.towers.containsKey(smartId));
    }

    @Test
    void movingReceiversKeepTheirEntriesUntilStopped() {
        CompoundTag be = new CompoundTag();
        be.putFloat("frequency", 95f);
        be.putFloat("volume", 0.5f);
        MovementContext regular = moving(new ServerLevel(), be), hq = moving(new ServerLevel(), be);
        long regularId = tick(ModBlocks.RADIO_RECEIVER, regular);
        long hqId = tick(ModBlocks.HIGH_QUALITY_RADIO_RECEIVER, hq);
        BlockPos pos = new BlockPos(-1, 64, 3);
        // powered is expected true even though the tag stores no power value; only highQuality
        // tells the two receiver blocks apart.
        assertEquals(new MovingReceiver(pos, 95f, true, 0.5f, false), MANAGER.receivers.get(regularId));
        assertEquals(new MovingReceiver(pos, 95f, true, 0.5f, true), MANAGER.receivers.get(hqId));
        behaviour(ModBlocks.RADIO_RECEIVER).stopMoving(regular);
        behaviour(ModBlocks.HIGH_QUALITY_RADIO_RECEIVER).stopMoving(hq);
        assertFalse(MANAGER.receivers.containsKey(regularId) || MANAGER.receivers.containsKey(hqId));
    }

    @Test
    void movingBoomboxSendsPlayPositionAndStop() {
        CompoundTag be = playing(40L, inventory(1, 0, "https://a/c.ogg", "Road"));
        be.putFloat("volume", 0.8f);
        MovementContext ctx = moving(new ServerLevel(), be);
        long id = tick(ModBlocks.BOOMBOX, ctx);
        ctx.position = new Vec3(20.5, 64, 3);
        // Moving from x -0.5 to 20.5 takes the block from chunk x -1 to chunk x 1, so a second
        // Play is expected before this tick's Pos.
        tick(ModBlocks.BOOMBOX, ctx);
        behaviour(ModBlocks.BOOMBOX).stopMoving(ctx);
        assertEquals(List.of(
                new S2CMovingRadioPlay(id, -0.5, 64.2, 3.9, "https://a/c.ogg", 40L, 0.8f, false, "", ""),
                new S2CMovingRadioPos(id, -0.5, 64.2, 3.9),
                // The players tracking the new chunk get the play too.
                new S2CMovingRadioPlay(id, 20.5, 64, 3, "https://a/c.ogg", 40L, 0.8f, false, "", ""),
                new S2CMovingRadioPos(id, 20.5, 64, 3),
                new S2CMovingRadioStop(id)), sent());
        // Index 2 is the second Play: 20.5 floors to block 20, and 20 >> 4 is chunk 1.
        assertEquals(1, PacketDistributor.SENT.get(2).chunk().x());
    }

    @Test
    void nothingHappensOffTheServerOrWhileDisabledAndIdsStay() {
        MovementContext client = moving(new Level(true), null), none = moving(null, null);
        MovementContext disabled = moving(new ServerLevel(), null);
        disabled.disabled = true;
        // A client level, a null level and a disabled context are each expected to store no id, so
        // each read stays 0.
        for (MovementContext ctx : List.of(client, none, disabled)) {
            assertEquals(0L, tick(ModBlocks.RADIO_TRANSMITTER, ctx));
        }
        MovementContext ctx = moving(new ServerLevel(), null);
        long id = tick(ModBlocks.RADIO_RECEIVER, ctx);
        // A server tick assigns an id even with null block-entity data, and the next tick must
        // reuse it rather than take a new one.
        assertTrue(id >= 0);
        assertEquals(id, tick(ModBlocks.RADIO_RECEIVER, ctx));

        // An untouched context has no id, so stopping it must leave id 0 and everything else alone.
        MANAGER.putMovingTower(0L, BlockPos.ZERO, false, 0f);
        behaviour(ModBlocks.RADIO_TOWER).stopMoving(moving(new ServerLevel(), null));
        behaviour(ModBlocks.BOOMBOX).stopMoving(moving(new ServerLevel(), playing(1L, inventory(1, 0, "u", "n"))));
        // This tower at id 0 stays in the shared manager for any tests that run after this one.
        assertTrue(MANAGER.towers.containsKey(0L));
        assertEquals(List.of(), sent());
    }

    static MovingTransmitter transmitted(int currentIndex, CompoundTag inventory) {
        CompoundTag be = playing(1L, inventory);
        be.putInt("currentIndex", currentIndex);
        // startTime 1 and playing true are fixed, so only currentIndex and the inventory vary
        // between calls.
        return MANAGER.transmitters.get(tick(ModBlocks.RADIO_TRANSMITTER, moving(new ServerLevel(), be)));
    }

    @Test
    void transmitterFallsBackWhereItsDataIsMissingOrOdd() {
        MovementContext silent = moving(new ServerLevel(), null);
        assertEquals(new MovingTransmitter(new BlockPos(-1, 64, 3), 88f, "", 0L, false, "", ""),
                MANAGER.transmitters.get(tick(ModBlocks.RADIO_TRANSMITTER, silent)));
        // Index 9 with nine slots (0 to 8) is one past the end and is expected to fall back to
        // slot 0; indexes 8 and 4 inside larger inventories are used as given.
        assertEquals("slot0", transmitted(9, inventory(9, 0, "slot0", "First")).url());
        assertEquals("slot8", transmitted(8, inventory(12, 8, "slot8", "Ninth")).url());
        assertEquals("slot4", transmitted(4, inventory(5, 4, "slot4", "Fifth")).url());
        // The tag says playing, but with no cassette in any slot the entry is expected not to
        // play.
        assertFalse(transmitted(0, inventory(9, 0, null, null)).playing());
    }

    @Test
    void boomboxReplaysOnANewSourceAndStopsOnce() {
        MovementContext ctx = moving(new ServerLevel(), playing(1L, inventory(1, 0, "a", "A")));
        tick(ModBlocks.BOOMBOX, ctx);
        // blockEntityData is final, but its tag can still change; the next tick is expected to
        // pick up the new URL and send a fresh Play.
        ctx.blockEntityData.put("inventory", inventory(1, 0, "b", "B"));
        tick(ModBlocks.BOOMBOX, ctx);
        // A new start time counts as a new source too, giving the third Play.
        ctx.blockEntityData.putLong("startTime", 2L);
        tick(ModBlocks.BOOMBOX, ctx);
        ctx.blockEntityData.putBoolean("playing", false);
        tick(ModBlocks.BOOMBOX, ctx);
        // A second tick while stopped must not send another Stop.
        tick(ModBlocks.BOOMBOX, ctx);
        // Playing with an empty slot, and playing with no inventory key at all, are each expected
        // to send nothing.
        tick(ModBlocks.BOOMBOX, moving(new ServerLevel(), playing(1L, inventory(1, 0, null, null))));
        CompoundTag noInventory = new CompoundTag();
        noInventory.putBoolean("playing", true);
        tick(ModBlocks.BOOMBOX, moving(new ServerLevel(), noInventory));
        // Expected count: two packets for each of the three Plays plus one Stop, seven in all.
        assertEquals(List.of("S2CMovingRadioPlay", "S2CMovingRadioPos", "S2CMovingRadioPlay", "S2CMovingRadioPos",
                "S2CMovingRadioPlay", "S2CMovingRadioPos", "S2CMovingRadioStop"),
                sent().stream().map(p -> p.getClass().getSimpleName()).toList());
    }
}
