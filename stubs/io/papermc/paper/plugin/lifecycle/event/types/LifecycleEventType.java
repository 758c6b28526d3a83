// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package io.papermc.paper.plugin.lifecycle.event.types;

/** A kind of lifecycle event, whose handlers receive an {@code E}. */
public final class LifecycleEventType<E> {
    LifecycleEventType() {
    }
}
