/*
 * Common base for the radio movement behaviours. sourceId creates an id lazily and stores it in
 * the context's data, so later ticks and stopMoving read the same value. The static helpers give
 * the rounded world block position and whether the context is server-side.
 */
package elnera.audio.compat.behaviour;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shared base for the radio-related MovementBehaviours.
 * Assigns each moving block a random non-negative id kept in its MovementContext data.
 */
public abstract class AbstractRadioMovementBehaviour implements MovementBehaviour {

    protected static final Logger LOG = LogManager.getLogger("ElneraAudioCompat");
    protected static final String KEY_ID = "ElneraCompatId";
    protected static final String KEY_INITIALIZED = "ElneraCompatInit";

    /**
     * The first call generates and logs the id, and later calls only read it back. Subclasses'
     * stopMoving reads KEY_ID directly, so an entry exists only once a server tick has called
     * this.
     */
    protected long sourceId(MovementContext ctx) {
        if (!ctx.data.contains(KEY_ID)) {
            // Masking with Long.MAX_VALUE clears the sign bit, so the id is never negative; for
            // example, -1 becomes Long.MAX_VALUE.
            long id = ThreadLocalRandom.current().nextLong() & Long.MAX_VALUE;
            ctx.data.putLong(KEY_ID, id);
            LOG.info("[ElneraAudioCompat] {} first tick on contraption — id={}, pos={}, side={}",
                    getClass().getSimpleName(), id, worldPos(ctx),
                    (ctx.world == null) ? "null" : (ctx.world.isClientSide ? "CLIENT" : "SERVER"));
        }
        return ctx.data.getLong(KEY_ID);
    }

    protected static BlockPos worldPos(MovementContext ctx) {
        Vec3 p = ctx.position;
        // A missing position falls back to the origin instead of throwing.
        if (p == null) return BlockPos.ZERO;
        return BlockPos.containing(p.x, p.y, p.z);
    }

    protected static boolean isServer(MovementContext ctx) {
        return ctx.world != null && !ctx.world.isClientSide;
    }

    /**
     * Returning false keeps the block entity rendered while it is on the contraption.
     */
    @Override
    public boolean disableBlockEntityRendering() {
        return false;
    }
}
