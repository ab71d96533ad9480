package net.minecraft.server.v1_12_R1;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  a block; blocks a player can use override interact. */
public class Block {
  public boolean interact(WorldServer world, BlockPosition position, EntityPlayer player) {
    return false;
  }
}
