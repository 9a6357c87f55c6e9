package elnera.audio.compat.behaviour;

import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import radiocraft.radio.RadioFrequencyManager;

/**
 * Regular or high-quality Radio Receiver on a contraption. Every server tick
 * we push its current powered/volume/frequency state into the manager registry.
 */
public class RadioReceiverMovementBehaviour extends AbstractRadioMovementBehaviour {

    private final boolean highQuality;

    public RadioReceiverMovementBehaviour(boolean highQuality) {
        this.highQuality = highQuality;
    }

    @Override
    public void tick(MovementContext ctx) {
        if (!isServer(ctx)) return;
        if (ctx.disabled) return;
        long id = sourceId(ctx);
        BlockPos pos = worldPos(ctx);
        CompoundTag be = ctx.blockEntityData;
        // Defaults are frequency 100 and volume 1 when the block entity tag or its keys are
        // missing.
        float freq = (be != null && be.contains("frequency")) ? be.getFloat("frequency") : 100f;
        float volume = (be != null && be.contains("volume")) ? be.getFloat("volume") : 1.0f;
        // Moving receivers are treated as always powered.
        boolean powered = true;
        // Called every tick, so the manager entry follows the contraption. It is removed only in
        // stopMoving.
        RadioFrequencyManager.get().putMovingReceiver(id, pos, freq, powered, volume, highQuality);
    }

    @Override
    public void stopMoving(MovementContext ctx) {
        if (!isServer(ctx)) return;
        // An id of 0 means no id was ever assigned, so there is nothing to remove.
        long id = ctx.data.contains(KEY_ID) ? ctx.data.getLong(KEY_ID) : 0L;
        if (id != 0L) RadioFrequencyManager.get().removeMovingReceiver(id);
    }
}
