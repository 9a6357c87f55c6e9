package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge's FMLCommonSetupEvent, posted on the mod bus. Enqueued work waits until
 * the host calls runEnqueuedWork after the listeners have run, as the loader does on its thread.
 */
public class FMLCommonSetupEvent extends Event {

    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
