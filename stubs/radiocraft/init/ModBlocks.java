package radiocraft.init;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

/** Stand-in for the audio mod's block registrations: each radio block, as the game registers it. */
public final class ModBlocks {

    public static final Supplier<Block> RADIO_TRANSMITTER = block();
    public static final Supplier<Block> RADIO_TOWER = block();
    public static final Supplier<Block> SMART_RADIO_TOWER = block();
    public static final Supplier<Block> RADIO_RECEIVER = block();
    public static final Supplier<Block> HIGH_QUALITY_RADIO_RECEIVER = block();
    public static final Supplier<Block> BOOMBOX = block();

    private static Supplier<Block> block() {
        Block block = new Block();
        return () -> block;
    }
}
