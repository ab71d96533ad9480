package com.comphenix.protocol;

import net.minecraft.server.v1_12_R1.PacketPlayOutNamedSoundEffect;
import net.minecraft.server.v1_12_R1.PacketPlayOutWorldParticles;

/** Stand-in for the ProtocolLib plugin: a kind of packet, known by the game's packet class. */
public class PacketType {
  private final Class<?> packetClass;

  private PacketType(Class<?> packetClass) {
    this.packetClass = packetClass;
  }

  public static class Play {
    public static class Server {
      public static final PacketType WORLD_PARTICLES =
          new PacketType(PacketPlayOutWorldParticles.class);
      public static final PacketType NAMED_SOUND_EFFECT =
          new PacketType(PacketPlayOutNamedSoundEffect.class);
    }
  }

  /** The type of a game packet, or null for a packet of no type listed here. */
  public static PacketType fromPacket(Object packet) {
    for (PacketType type : new PacketType[] {Play.Server.WORLD_PARTICLES,
        Play.Server.NAMED_SOUND_EFFECT}) {
      if (type.packetClass.isInstance(packet)) {
        return type;
      }
    }
    return null;
  }
}
