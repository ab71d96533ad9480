package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

/**
 * Stand-in for the Bukkit API's player inventory: 36 storage slots, a held slot 0-8 (the main
 * hand) and an off-hand. It is also the player's own view, titled container.crafting. An empty
 * hand reads as AIR.
 */
public class PlayerInventory extends Inventory {
  private final ItemStack[] storage = new ItemStack[36];
  private ItemStack offHand;
  private int heldSlot;

  public PlayerInventory() {
    super("container.crafting");
  }

  private static ItemStack orAir(ItemStack item) {
    return item == null ? new ItemStack(Material.AIR) : item;
  }

  private static ItemStack orNull(ItemStack item) {
    return item == null || item.getType() == Material.AIR ? null : item;
  }

  public ItemStack getItem(int slot) {
    return storage[slot];
  }

  public ItemStack getItemInMainHand() {
    return orAir(storage[heldSlot]);
  }

  public void setItemInMainHand(ItemStack item) {
    storage[heldSlot] = orNull(item);
  }

  public ItemStack getItemInOffHand() {
    return orAir(offHand);
  }

  public void setItemInOffHand(ItemStack item) {
    offHand = orNull(item);
  }

  public int getHeldItemSlot() {
    return heldSlot;
  }

  public void setHeldItemSlot(int slot) {
    heldSlot = slot;
  }

  /** Puts each item in the first empty slot; returns those that did not fit, by argument index. */
  public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
    HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
    for (int i = 0; i < items.length; i++) {
      if (orNull(items[i]) == null) {
        continue;
      }
      int free = Arrays.asList(storage).indexOf(null);
      if (free < 0) {
        left.put(i, items[i]);
      } else {
        storage[free] = items[i];
      }
    }
    return left;
  }

  @Override
  public String toString() {
    StringBuilder filled = new StringBuilder();
    for (int i = 0; i < storage.length; i++) {
      filled.append(storage[i] == null ? "" : " " + i + "=" + storage[i]);
    }
    return "main " + getItemInMainHand() + " (slot " + heldSlot + "), off " + getItemInOffHand()
        + ", storage" + filled;
  }
}
