package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_12_R1.WorldServer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/** Stand-in for CraftBukkit's world: a material per block position, and the items dropped in it. */
public class CraftWorld implements World {
  private final String name;
  private final WorldServer handle = new WorldServer(this);
  private final Map<String, Material> blocks = new HashMap<String, Material>();
  private final List<ItemStack> dropped = new ArrayList<ItemStack>();

  public CraftWorld(String name) {
    this.name = name;
  }

  public WorldServer getHandle() {
    return handle;
  }

  public Block getBlockAt(int x, int y, int z) {
    return new Block(new Location(this, x, y, z),
        blocks.getOrDefault(x + "," + y + "," + z, Material.AIR));
  }

  public void setType(int x, int y, int z, Material type) {
    blocks.put(x + "," + y + "," + z, type);
  }

  /**
   * Unlike CraftBukkit, which spawns an item entity and returns it, this stub only records the
   * item, prints a line and returns nothing.
   */
  public void dropItemNaturally(Location location, ItemStack item) {
    dropped.add(item);
    System.out.println("[" + name + "] " + item + " dropped at " + location.getBlockX() + " "
        + location.getBlockY() + " " + location.getBlockZ());
  }

  public List<ItemStack> getDropped() {
    return dropped;
  }
}
