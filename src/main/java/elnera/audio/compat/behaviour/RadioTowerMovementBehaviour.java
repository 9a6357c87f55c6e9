package elnera.audio.compat.behaviour;

import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.minecraft.core.BlockPos;

import radiocraft.radio.RadioFrequencyManager;

/**
 * Basic Radio Tower on a contraption. The Smart variant has its own class
 * because it also carries a frequency.
 */
public class RadioTowerMovementBehaviour extends AbstractRadioMovementBehaviour {

    @Override
    public void tick(MovementContext ctx) {
        if (!isServer(ctx)) return;
        if (ctx.disabled) return;
        long id = sourceId(ctx);
        BlockPos pos = worldPos(ctx);
        // A basic tower has no frequency of its own, so 0 is passed along with smart=false.
        RadioFrequencyManager.get().putMovingTower(id, pos, /*smart*/ false, /*frequency*/ 0f);
    }

    @Override
    public void stopMoving(MovementContext ctx) {
        if (!isServer(ctx)) return;
        // Shares removeMovingTower with the smart tower, because both kinds are stored as towers
        // keyed by id.
        long id = ctx.data.contains(KEY_ID) ? ctx.data.getLong(KEY_ID) : 0L;
        if (id != 0L) RadioFrequencyManager.get().removeMovingTower(id);
    }
}
