package radiocraft.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Stand-in for the audio mod's packets about a sound source that moves. */
public final class RadioNetwork {

    /** Start playing url at the source, from startTime; the last three tell a radio broadcast. */
    public record S2CMovingRadioPlay(long id, double x, double y, double z, String url, long startTime,
            float volume, boolean fromRadio, String stationName, String trackName) implements CustomPacketPayload {
    }

    /** The source's new position. */
    public record S2CMovingRadioPos(long id, double x, double y, double z) implements CustomPacketPayload {
    }

    /** Stop the source's sound. */
    public record S2CMovingRadioStop(long id) implements CustomPacketPayload {
    }
}
