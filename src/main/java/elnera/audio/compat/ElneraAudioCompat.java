/*
 * Mod entry point that wires Radiocraft blocks into Create contraptions so they keep working while
 * moving. The constructor only subscribes commonSetup to the mod event bus. Setup then registers
 * one MovementBehaviour per block, six registrations in all. Both receiver blocks share one
 * behaviour class and differ by a constructor flag. All registrations and the summary log line run
 * inside a single enqueued task.
 */
package elnera.audio.compat;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;

import elnera.audio.compat.behaviour.BoomboxMovementBehaviour;
import elnera.audio.compat.behaviour.RadioReceiverMovementBehaviour;
import elnera.audio.compat.behaviour.RadioTowerMovementBehaviour;
import elnera.audio.compat.behaviour.RadioTransmitterMovementBehaviour;
import elnera.audio.compat.behaviour.SmartRadioTowerMovementBehaviour;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import radiocraft.init.ModBlocks;

/**
 * Create add-on for Glaiden's Audio Mod.
 *
 * On FMLCommonSetupEvent we register a MovementBehaviour for each Radiocraft
 * block type that has moving sound (transmitter, towers, receiver × 2, boombox).
 */
@Mod(ElneraAudioCompat.MOD_ID)
public class ElneraAudioCompat {

    public static final String MOD_ID = "elnera_audio_compat";

    public static final Logger LOG = LogManager.getLogger("ElneraAudioCompat");

    /**
     * NeoForge supplies the mod event bus and container. Only the bus is used, and the listener
     * must be attached here, before common setup fires.
     */
    public ElneraAudioCompat(IEventBus modBus, ModContainer modContainer) {
        modBus.addListener(this::commonSetup);
        LOG.info("[ElneraAudioCompat] Loaded — Create / Aeronautics compat mod for Glaiden's Audio Mod");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the registry writes to the main thread instead of the parallel setup
        // worker, so every registration happens in one serial block.
        event.enqueueWork(() -> {
            // Each .get() resolves a deferred block holder. This needs the blocks to be registered
            // already, which is true by the time common setup runs.
            MovementBehaviour.REGISTRY.register(
                    ModBlocks.RADIO_TRANSMITTER.get(),
                    new RadioTransmitterMovementBehaviour());
            MovementBehaviour.REGISTRY.register(
                    ModBlocks.RADIO_TOWER.get(),
                    new RadioTowerMovementBehaviour());
            MovementBehaviour.REGISTRY.register(
                    ModBlocks.SMART_RADIO_TOWER.get(),
                    new SmartRadioTowerMovementBehaviour());
            MovementBehaviour.REGISTRY.register(
                    ModBlocks.RADIO_RECEIVER.get(),
                    new RadioReceiverMovementBehaviour(false));
            // The true argument sets highQuality, which the receiver forwards to
            // RadioFrequencyManager on every tick. The regular receiver above passes false.
            MovementBehaviour.REGISTRY.register(
                    ModBlocks.HIGH_QUALITY_RADIO_RECEIVER.get(),
                    new RadioReceiverMovementBehaviour(true));
            MovementBehaviour.REGISTRY.register(
                    ModBlocks.BOOMBOX.get(),
                    new BoomboxMovementBehaviour());
            LOG.info("[ElneraAudioCompat] Registered MovementBehaviours for transmitter, towers, receivers, boombox");
        });
    }
}
