// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class LifecycleEventManager<O> {
    private final Map<LifecycleEventType<?>, List<Consumer<?>>> handlers = new HashMap<>();

    public <E> void registerEventHandler(LifecycleEventType<E> eventType, Consumer<E> handler) {
        handlers.computeIfAbsent(eventType, type -> new ArrayList<>()).add(handler);
    }

    /** Done by the server: runs each handler registered for the event's type. */
    @SuppressWarnings("unchecked")
    public <E> void fire(LifecycleEventType<E> eventType, E event) {
        handlers.getOrDefault(eventType, List.of()).forEach(handler -> ((Consumer<E>) handler).accept(event));
    }
}
