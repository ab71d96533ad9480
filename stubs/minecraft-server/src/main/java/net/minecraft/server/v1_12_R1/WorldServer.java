package net.minecraft.server.v1_12_R1;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  a world, whose blocks the CraftWorld keeps. */
public class WorldServer {
  private final CraftWorld world;

  public WorldServer(CraftWorld world) {
    this.world = world;
  }

  public IBlockData getType(BlockPosition position) {
    Material type = world.getBlockAt(position.x, position.y, position.z).getType();
    return new IBlockData(type == Material.CHEST ? new BlockChest() : new Block());
  }
}
