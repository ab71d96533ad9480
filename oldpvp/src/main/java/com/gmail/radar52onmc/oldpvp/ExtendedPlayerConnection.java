/*
 * Replacement player connection that drops some outgoing packets while old combat is on and passes
 * all other packets to the normal send path.
 */
package com.gmail.radar52onmc.oldpvp;

import java.lang.reflect.Field;

import net.minecraft.server.v1_12_R1.EnumParticle;
import net.minecraft.server.v1_12_R1.MinecraftKey;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayOutNamedSoundEffect;
import net.minecraft.server.v1_12_R1.PacketPlayOutWorldParticles;
import net.minecraft.server.v1_12_R1.PlayerConnection;
import net.minecraft.server.v1_12_R1.SoundEffect;

public class ExtendedPlayerConnection extends PlayerConnection {

  public ExtendedPlayerConnection(PlayerConnection originalConnection) {
    // Built from the existing connection's server, network manager and player, so it reuses the
    // same network manager.
    super(originalConnection.getPlayer().getHandle().server, originalConnection.networkManager,
        originalConnection.getPlayer().getHandle());
  }

  @Override
  public void sendPacket(Packet<?> packet) {
    if (OldPVP.doOldPVP) {
      if (packet instanceof PacketPlayOutNamedSoundEffect) {
        try {
          // Sound packets are inspected by reading private fields through reflection and casting
          // them to SoundEffect and then MinecraftKey. Any key containing entity.player.attack is
          // dropped by returning before the send.
          Field soundEffectField = packet.getClass().getDeclaredField("a");
          Field minecraftKeyField = SoundEffect.class.getDeclaredField("b");
          soundEffectField.setAccessible(true);
          minecraftKeyField.setAccessible(true);
          SoundEffect soundEffect = (SoundEffect) soundEffectField.get(packet);
          MinecraftKey key = (MinecraftKey) minecraftKeyField.get(soundEffect);
          if ((key.getKey().toLowerCase()).contains("entity.player.attack")) return;
        } catch (Exception e) {
          // If reflection fails, the trace is printed and the packet is still sent below.
          e.printStackTrace();
        }
      } else if (packet instanceof PacketPlayOutWorldParticles) {
        try {
          Field particleField = packet.getClass().getDeclaredField("a");
          particleField.setAccessible(true);
          EnumParticle particle = (EnumParticle) particleField.get(packet);
          // Sweep-attack and damage-indicator particle packets are dropped, and any other particle
          // is sent as usual.
          if (particle == EnumParticle.SWEEP_ATTACK
              || particle == EnumParticle.DAMAGE_INDICATOR)
            return;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // Reached when old combat is off, for every other packet type, and for sounds or particles
    // that were not filtered.
    super.sendPacket(packet);
  }
}
