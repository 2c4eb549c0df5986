// Stand-in for Forge's net.minecraftforge.eventbus.api.Event (host API), written for portable_blueprints: base event with a cancel flag.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }

    /**
     * Any event can be cancelled here; Forge throws unless it is cancelable.
     */
    public void setCanceled(boolean canceled) { this.canceled = canceled; }
}
