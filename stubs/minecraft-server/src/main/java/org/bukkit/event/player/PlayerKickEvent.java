package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API's event fired when a player is kicked. */
public class PlayerKickEvent extends PlayerEvent {
  public PlayerKickEvent(Player player) {
    super(player);
  }
}
