package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API's event fired when a player swaps its hands. */
public class PlayerSwapHandItemsEvent extends PlayerEvent {
  public PlayerSwapHandItemsEvent(Player player) {
    super(player);
  }
}
