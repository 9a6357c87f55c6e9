package radiocraft.radio;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

/**
 * Stand-in for the audio mod's frequency manager: the one place that knows every moving
 * transmitter, tower and receiver, by id. A put replaces that id's entry, a remove drops it.
 */
public class RadioFrequencyManager {

    public record MovingTransmitter(BlockPos pos, float frequency, String url, long startTime, boolean playing,
            String stationName, String trackName) {
    }

    public record MovingTower(BlockPos pos, boolean smart, float frequency) {
    }

    public record MovingReceiver(BlockPos pos, float frequency, boolean powered, float volume, boolean highQuality) {
    }

    private static final RadioFrequencyManager INSTANCE = new RadioFrequencyManager();

    public final Map<Long, MovingTransmitter> transmitters = new HashMap<>();
    public final Map<Long, MovingTower> towers = new HashMap<>();
    public final Map<Long, MovingReceiver> receivers = new HashMap<>();

    public static RadioFrequencyManager get() {
        return INSTANCE;
    }

    public void putMovingTransmitter(long id, BlockPos pos, float frequency, String url, long startTime,
            boolean playing, String stationName, String trackName) {
        transmitters.put(id, new MovingTransmitter(pos, frequency, url, startTime, playing, stationName, trackName));
    }

    public void removeMovingTransmitter(long id) {
        transmitters.remove(id);
    }

    public void putMovingTower(long id, BlockPos pos, boolean smart, float frequency) {
        towers.put(id, new MovingTower(pos, smart, frequency));
    }

    public void removeMovingTower(long id) {
        towers.remove(id);
    }

    public void putMovingReceiver(long id, BlockPos pos, float frequency, boolean powered, float volume,
            boolean highQuality) {
        receivers.put(id, new MovingReceiver(pos, frequency, powered, volume, highQuality));
    }

    public void removeMovingReceiver(long id) {
        receivers.remove(id);
    }
}
