package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** Stand-in for the Bukkit API's block: a position in a world and the material there. */
public class Block {
  private final Location location;
  private final Material type;

  public Block(Location location, Material type) {
    this.location = location;
    this.type = type;
  }

  public World getWorld() {
    return location.getWorld();
  }

  public Location getLocation() {
    return location;
  }

  public Material getType() {
    return type;
  }
}
