/*
 * ProtocolLib listener that does the same filtering as ExtendedPlayerConnection when ProtocolLib
 * is installed. While old combat is on, it cancels outgoing sweep-attack and damage-indicator
 * particle packets and player attack sound packets.
 */
package com.gmail.radar52onmc.oldpvp;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.Sound;

public class ProtocolPacketAdapter extends PacketAdapter {

  public ProtocolPacketAdapter() {
    // It subscribes only to particle and named-sound packets, so the else branch below always
    // handles a sound packet.
    super(OldPVP.instance, PacketType.Play.Server.WORLD_PARTICLES,
        PacketType.Play.Server.NAMED_SOUND_EFFECT);
  }

  public void onPacketSending(PacketEvent event) {
    if (OldPVP.doOldPVP) {
      if (event.getPacket().getType() == PacketType.Play.Server.WORLD_PARTICLES) {
        // Only the first particle value in the packet is checked.
        EnumWrappers.Particle particle =
            event.getPacket().getParticles().getValues().get(0);
        if (particle == EnumWrappers.Particle.SWEEP_ATTACK
            || particle == EnumWrappers.Particle.DAMAGE_INDICATOR) {
          event.setCancelled(true);
        }
      } else {
        Sound sound =
            event.getPacket().getSoundEffects().getValues().get(0);
        // Any sound whose enum name contains ENTITY_PLAYER_ATTACK is cancelled, which covers every
        // player attack sound variant.
        if (sound.name().contains("ENTITY_PLAYER_ATTACK")) {
          event.setCancelled(true);
        }
      }
    }
  }

}
