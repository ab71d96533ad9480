package net.minecraft.server.v1_12_R1;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  the state of a block at a position. */
public class IBlockData {
  private final Block block;

  public IBlockData(Block block) {
    this.block = block;
  }

  public Block getBlock() {
    return block;
  }
}
