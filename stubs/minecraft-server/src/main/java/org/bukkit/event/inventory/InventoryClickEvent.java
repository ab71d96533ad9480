package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/** Stand-in for the Bukkit API's event fired when a player clicks a raw slot of an open view. */
public class InventoryClickEvent extends Event {
  private final Player whoClicked;
  private final Inventory inventory;
  private final int rawSlot;

  public InventoryClickEvent(Player whoClicked, Inventory inventory, int rawSlot) {
    this.whoClicked = whoClicked;
    this.inventory = inventory;
    this.rawSlot = rawSlot;
  }

  public Player getWhoClicked() {
    return whoClicked;
  }

  public Inventory getInventory() {
    return inventory;
  }

  public int getRawSlot() {
    return rawSlot;
  }
}
