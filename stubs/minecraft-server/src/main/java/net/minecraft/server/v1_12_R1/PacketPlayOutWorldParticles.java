package net.minecraft.server.v1_12_R1;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  the packet that shows particles; the particle is in field a. */
public class PacketPlayOutWorldParticles implements Packet<Object> {
  private final EnumParticle a;

  public PacketPlayOutWorldParticles(EnumParticle particle) {
    this.a = particle;
  }

  @Override
  public String toString() {
    return "particle " + a;
  }
}
