/*
 * Checks that attack sounds and the sweep and damage-indicator particles are kept from the client
 * while the mode is on and all reach it after the mode is turned off, once with OldPVP's own
 * connection class and once with ProtocolLib loaded. Each test starts its own server and joins one
 * player.
 */
package com.gmail.radar52onmc.oldpvp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Attack sounds and sweep particles kept from players, on both of OldPVP's paths. */
class PacketFilterTest {
  /**
   * Each entry is a packet's text as recorded on the client's connection, kind first and then
   * name; only the three in KEPT get through while the mode is on.
   */
  static final List<String> ALL = Arrays.asList("sound entity.player.attack.sweep",
      "sound entity.player.attack.strong", "sound item.shield.block",
      "sound entity.player.attack.knockback", "particle SWEEP_ATTACK", "particle CRIT",
      "particle DAMAGE_INDICATOR", "sound entity.player.hurt");
  static final List<String> KEPT = Arrays.asList("sound item.shield.block", "particle CRIT",
      "sound entity.player.hurt");

  @TempDir
  File folder;
  CraftServer server;

  @AfterEach
  void stop() {
    server.stop();
  }

  /** What the client receives of everything the game sends it. */
  List<String> received(CraftPlayer p) {
    // Counting the packets already received lets only those from this call be returned.
    int before = p.getHandle().playerConnection.networkManager.getReceived().size();
    for (String packet : ALL) {
      String[] words = packet.split(" ");
      // Each entry becomes a console line, so "sound entity.player.hurt" for alice is sent as
      // "sound alice ENTITY_PLAYER_HURT".
      server.runConsoleLine(words[0] + " " + p.getName() + " " + words[1].toUpperCase().replace('.', '_'));
    }
    List<String> received = new ArrayList<String>();
    for (Object packet : p.getHandle().playerConnection.networkManager.getReceived()) {
      received.add(packet.toString());
    }
    return received.subList(before, received.size());
  }

  @Test
  void withoutProtocolLibTheExtendedConnectionDropsThem() throws Exception {
    server = CraftServer.startFromClasspath(folder, "OldPVP");
    CraftPlayer alice = server.join("alice");
    // Without ProtocolLib the player's connection is replaced by ExtendedPlayerConnection, which
    // drops the packets itself.
    assertEquals(ExtendedPlayerConnection.class, alice.getHandle().playerConnection.getClass());
    assertEquals(KEPT, received(alice));
    server.runConsoleLine("oldpvp");
    assertEquals(ALL, received(alice));
  }

  @Test
  void withProtocolLibTheAdapterCancelsThem() throws Exception {
    server = CraftServer.startFromClasspath(folder, "OldPVP", "ProtocolLib");
    assertEquals("[INFO] [OldPVP] ProtocolLib found, using ProtocolLib to intercept outgoing packets",
        server.getLog().get(1));
    CraftPlayer alice = server.join("alice");
    // With ProtocolLib the game's own PlayerConnection stays, yet the same packets are still kept
    // back.
    assertEquals(PlayerConnection.class, alice.getHandle().playerConnection.getClass());
    assertEquals(KEPT, received(alice));
    server.runConsoleLine("oldpvp");
    assertEquals(ALL, received(alice));
  }
}
