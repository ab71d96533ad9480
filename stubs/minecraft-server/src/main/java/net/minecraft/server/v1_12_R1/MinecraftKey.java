package net.minecraft.server.v1_12_R1;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  a resource key such as a sound's. */
public class MinecraftKey {
  private final String key;

  public MinecraftKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }
}
