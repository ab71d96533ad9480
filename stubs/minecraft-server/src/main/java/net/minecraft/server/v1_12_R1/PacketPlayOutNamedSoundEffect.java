package net.minecraft.server.v1_12_R1;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  the packet that plays a named sound; the sound is in field a. */
public class PacketPlayOutNamedSoundEffect implements Packet<Object> {
  private final SoundEffect a;

  public PacketPlayOutNamedSoundEffect(SoundEffect sound) {
    this.a = sound;
  }

  @Override
  public String toString() {
    return "sound " + a;
  }
}
