// Stand-in for the Bukkit API's PlayerBedEnterEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerBedEnterEvent extends PlayerEvent {
    private boolean cancelled;

    /**
     * Unlike Bukkit's constructor, this one takes no bed block.
     */
    public PlayerBedEnterEvent(Player player) { super(player); }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
