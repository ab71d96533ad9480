package net.minecraft.server.v1_12_R1;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  a sound; its key is in field b. */
public class SoundEffect {
  private final MinecraftKey b;

  public SoundEffect(MinecraftKey key) {
    this.b = key;
  }

  @Override
  public String toString() {
    return b.getKey();
  }
}
