package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/** Stand-in for the Bukkit API's event fired when a player drags items over raw slots. */
public class InventoryDragEvent extends Event {
  private final Player whoClicked;
  private final Inventory inventory;
  private final Set<Integer> rawSlots;

  public InventoryDragEvent(Player whoClicked, Inventory inventory, Set<Integer> rawSlots) {
    this.whoClicked = whoClicked;
    this.inventory = inventory;
    this.rawSlots = rawSlots;
  }

  public Player getWhoClicked() {
    return whoClicked;
  }

  public Inventory getInventory() {
    return inventory;
  }

  public Set<Integer> getRawSlots() {
    return rawSlots;
  }
}
