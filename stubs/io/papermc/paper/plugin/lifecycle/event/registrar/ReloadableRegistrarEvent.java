// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package io.papermc.paper.plugin.lifecycle.event.registrar;

@FunctionalInterface
public interface ReloadableRegistrarEvent<R> {
    R registrar();
}
