package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Bukkit API's world; CraftWorld implements it. */
public interface World {
  Block getBlockAt(int x, int y, int z);

  void dropItemNaturally(Location location, ItemStack item);
}
