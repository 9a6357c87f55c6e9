package com.simibubi.create.api.behaviour.movement;

import java.util.HashMap;
import java.util.Map;

import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import net.minecraft.world.level.block.Block;

/**
 * Stand-in for Create's MovementBehaviour: what a block does while it rides on a moving
 * contraption. REGISTRY is where Create looks up each block's behaviour.
 */
public interface MovementBehaviour {

    Registry REGISTRY = new Registry();

    void tick(MovementContext ctx);

    void stopMoving(MovementContext ctx);

    /**
     * Abstract here; Create's interface defaults it to false.
     */
    boolean disableBlockEntityRendering();

    final class Registry {

        private final Map<Block, MovementBehaviour> behaviours = new HashMap<>();

        public void register(Block block, MovementBehaviour behaviour) {
            behaviours.put(block, behaviour);
        }

        /** The block's behaviour, or null when none is registered. */
        public MovementBehaviour get(Block block) {
            return behaviours.get(block);
        }
    }
}
