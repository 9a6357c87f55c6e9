/*
 * Publishes a moving smart tower to RadioFrequencyManager on every enabled server tick, with the
 * smart flag set and a frequency taken from block entity data. stopMoving removes it by the id
 * from sourceId.
 */
package elnera.audio.compat.behaviour;

import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import radiocraft.radio.RadioFrequencyManager;

/**
 * Smart Radio Tower on a contraption. Like the basic tower but carries a frequency.
 */
public class SmartRadioTowerMovementBehaviour extends AbstractRadioMovementBehaviour {

    @Override
    public void tick(MovementContext ctx) {
        if (!isServer(ctx)) return;
        if (ctx.disabled) return;
        long id = sourceId(ctx);
        BlockPos pos = worldPos(ctx);
        CompoundTag be = ctx.blockEntityData;
        // Missing data or a missing frequency tag defaults to 88, whereas the basic tower always
        // sends 0.
        float freq = (be != null && be.contains("frequency")) ? be.getFloat("frequency") : 88f;
        RadioFrequencyManager.get().putMovingTower(id, pos, /*smart*/ true, freq);
    }

    @Override
    public void stopMoving(MovementContext ctx) {
        if (!isServer(ctx)) return;
        // Removal shares removeMovingTower with the basic tower. It is skipped when no id was ever
        // stored.
        long id = ctx.data.contains(KEY_ID) ? ctx.data.getLong(KEY_ID) : 0L;
        if (id != 0L) RadioFrequencyManager.get().removeMovingTower(id);
    }
}
