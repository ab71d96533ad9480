package net.minecraft.server.v1_12_R1;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  a chest, which a player opens by using it. */
public class BlockChest extends Block {
  @Override
  public boolean interact(WorldServer world, BlockPosition position, EntityPlayer player) {
    return true;
  }
}
