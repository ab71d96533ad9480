/*
 * Exercises OldPVP on a server loaded without ProtocolLib: the /oldpvp toggle and its saved
 * config, the attack-speed change and metadata marker applied on join and removed on quit, toggle
 * or stop, the locked off-hand slot, sword blocking that places a shield in the off hand, and the
 * older damage rules for tools, effects, critical hits, enchantments and raised hands. Tests drive
 * the server through joins, console lines, clicks, right-clicks, attacks and ticks, then read
 * player state back.
 */
package com.gmail.radar52onmc.oldpvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.v1_12_R1.NetworkManager;

import org.bukkit.EntityEffect;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageModifier;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** OldPVP as the stand-in server loads it, without ProtocolLib. */
class OldPVPTest {
  @TempDir
  File folder;
  CraftServer server;

  @BeforeEach
  void start() throws Exception {
    // Only OldPVP is loaded, so the plugin takes its path without ProtocolLib, which the first
    // test confirms from the log.
    server = CraftServer.startFromClasspath(folder, "OldPVP");
  }

  @AfterEach
  void stop() {
    server.stop();
  }

  double attackSpeed(CraftPlayer p) {
    // getValue includes the attribute's modifiers, so it shows whether the plugin's modifier is
    // applied.
    return p.getAttribute(Attribute.GENERIC_ATTACK_SPEED).getValue();
  }

  void assertConverted(CraftPlayer p, boolean converted) {
    // A converted player has attack speed 1028, which is 1024 above the default 4, and carries the
    // META marker; an unconverted one has 4 and no marker, so a half-applied state fails either
    // check.
    assertEquals(converted ? 1028 : 4, attackSpeed(p));
    assertEquals(converted, p.hasMetadata(OldPVP.META));
  }

  CraftPlayer holding(String name, Material type) {
    // The single added item lands in the held slot, which later tests read as the main hand.
    CraftPlayer p = server.join(name);
    p.getInventory().addItem(new ItemStack(type));
    return p;
  }

  @Test
  void toggleAnswersAndStopSavesTheMode() throws Exception {
    assertTrue(server.getLog().contains("[INFO] [OldPVP] ProtocolLib not found, using custom packet listener"));
    // The mode starts on, so three toggles answer false, true, false; the middle line shows the
    // slash form is accepted too.
    server.runConsoleLine("oldpvp");
    server.runConsoleLine("/oldpvp");
    server.runConsoleLine("oldpvp");
    assertEquals(Arrays.asList("Updated Old PVP settings to \u00a79false\u00a7r.",
        "Updated Old PVP settings to \u00a79true\u00a7r.",
        "Updated Old PVP settings to \u00a79false\u00a7r."), server.getConsole().getMessages());
    // Stopping writes the config, read back as a single line holding the last mode, false.
    server.stop();
    File config = new File(folder, "OldPVP/config.yml");
    assertEquals("oldpvp: false", new String(Files.readAllBytes(config.toPath())).trim());
    // A restart reads the saved false; once the file is deleted, the next start falls back to
    // true.
    server = CraftServer.startFromClasspath(folder, "OldPVP");
    assertFalse(OldPVP.doOldPVP);
    server.stop();
    config.delete();
    server = CraftServer.startFromClasspath(folder, "OldPVP");
    assertTrue(OldPVP.doOldPVP);
  }

  @Test
  void joinMovesTheOffHandItemAndAddsAttackSpeedOnce() {
    CraftPlayer alice = server.join("alice");
    // Leaving first lets her inventory be set while she is offline, so the rejoin runs the join
    // handling on it.
    server.quit(alice, false);
    alice.getInventory().addItem(new ItemStack(Material.STONE));
    alice.getInventory().setItemInOffHand(new ItemStack(Material.APPLE));
    server.join("alice");
    // STONE took slot 0, so the apple moved out of the off hand lands in slot 1 and the off hand
    // is left as air.
    assertEquals(Material.APPLE, alice.getInventory().getItem(1).getType());
    assertEquals(Material.AIR, alice.getInventory().getItemInOffHand().getType());
    assertConverted(alice, true);
    // A second update leaves the speed at 1028, so the modifier is not added twice.
    OldPVP.updatePlayerPVP(alice);
    assertConverted(alice, true);
  }

  @Test
  void joinDropsTheOffHandItemWhenStorageIsFull() {
    CraftPlayer alice = server.join("alice");
    server.quit(alice, false);
    // 36 stones fill every storage slot, so the off-hand apple has no room and ends up dropped in
    // the world instead.
    for (int i = 0; i < 36; i++) {
      alice.getInventory().addItem(new ItemStack(Material.STONE));
    }
    alice.getInventory().setItemInOffHand(new ItemStack(Material.APPLE));
    server.join("alice");
    assertEquals(Material.APPLE, server.getWorld("world").getDropped().get(0).getType());
    assertEquals(Material.AIR, alice.getInventory().getItemInOffHand().getType());
  }

  @Test
  void modeOffJoinChangesNothing() {
    // With the mode off before joining, the player keeps speed 4, no marker, and the game's own
    // connection classes, so no packet filter is put in.
    server.runConsoleLine("oldpvp");
    CraftPlayer alice = server.join("alice");
    assertConverted(alice, false);
    assertEquals(NetworkManager.class, alice.getHandle().playerConnection.networkManager.getClass());
    assertEquals("PlayerConnection", alice.getHandle().playerConnection.getClass().getSimpleName());
  }

  @Test
  void toggleWithPlayersOnlineConvertsThemBothWays() {
    CraftPlayer alice = server.join("alice");
    // Toggling while she is online converts her at once in both directions.
    server.runConsoleLine("oldpvp");
    assertConverted(alice, false);
    server.runConsoleLine("oldpvp");
    assertConverted(alice, true);
  }

  @Test
  void quitAndKickRemoveModifierAndMarker() {
    CraftPlayer alice = server.join("alice");
    CraftPlayer bob = server.join("bob");
    // The false and true calls are the quit and kick cases of the test name; both must strip
    // modifier and marker.
    server.quit(alice, false);
    server.quit(bob, true);
    assertConverted(alice, false);
    assertConverted(bob, false);
  }

  @Test
  void offHandIsLockedInThePlayersOwnViewOnly() {
    CraftPlayer alice = server.join("alice");
    server.swapHands(alice);
    // In the player's own view, a click or drag touching slot 45, the off-hand slot, is cancelled,
    // while slot 44 or a drag over slot 3 alone passes.
    assertTrue(server.click(alice, 45).isCancelled());
    assertFalse(server.click(alice, 44).isCancelled());
    assertTrue(server.drag(alice, new HashSet<Integer>(Arrays.asList(3, 45))).isCancelled());
    assertFalse(server.drag(alice, Collections.singleton(3)).isCancelled());
    // With a chest open the same raw slots belong to another view, so nothing is cancelled there.
    server.runConsoleLine("set alice open chest");
    assertFalse(server.click(alice, 45).isCancelled());
    assertFalse(server.drag(alice, Collections.singleton(45)).isCancelled());
    server.runConsoleLine("set alice open own");
    // Back in her own view but with the mode off, the lock is lifted and a swap moves the apple
    // into the main hand.
    server.runConsoleLine("oldpvp");
    assertFalse(server.click(alice, 45).isCancelled());
    alice.getInventory().setItemInOffHand(new ItemStack(Material.APPLE));
    server.swapHands(alice);
    assertEquals(Material.APPLE, alice.getInventory().getItemInMainHand().getType());
  }

  @Test
  void swordBlockingGivesAShieldUntilTheHandGoesDown() {
    CraftPlayer alice = holding("alice", Material.DIAMOND_SWORD);
    // A sword right-click on a block gives an unbreakable shield and a raised hand; it stays
    // through ten ticks while raised, goes on the first tick after the hand drops, and no task is
    // left scheduled.
    server.rightClick(alice, Material.STONE, EquipmentSlot.HAND);
    ItemStack shield = alice.getInventory().getItemInOffHand();
    assertEquals(Material.SHIELD, shield.getType());
    assertTrue(shield.getItemMeta().isUnbreakable());
    assertTrue(alice.isHandRaised());
    for (int i = 0; i < 10; i++) {
      server.tick();
    }
    assertEquals(Material.SHIELD, alice.getInventory().getItemInOffHand().getType());
    alice.handRaised = false;
    server.tick();
    assertEquals(Material.AIR, alice.getInventory().getItemInOffHand().getType());
    assertTrue(server.getTasks().isEmpty());

    // The first check waits for the fifth tick
    server.rightClick(alice, null, EquipmentSlot.HAND);
    // A right-click at no block gives the shield too; lowering the hand at once shows the shield
    // is not removed before that first check.
    alice.handRaised = false;
    for (int i = 0; i < 4; i++) {
      server.tick();
    }
    assertEquals(Material.SHIELD, alice.getInventory().getItemInOffHand().getType());
    server.tick();
    assertEquals(Material.AIR, alice.getInventory().getItemInOffHand().getType());
  }

  @Test
  void theShieldGoesWhenTheBlockingStateChanges() {
    // Each change, made just after a shield is given, must end blocking: another held slot, an
    // empty hand, 20 damage, an open chest, a move to the nether, or the mode turned off.
    List<Consumer<CraftPlayer>> changes = Arrays.asList(
        p -> p.getInventory().setHeldItemSlot(1),
        p -> p.getInventory().setItemInMainHand(null),
        p -> p.damage(20),
        p -> server.runConsoleLine("set " + p.getName() + " open chest"),
        p -> server.runConsoleLine("set " + p.getName() + " world nether"),
        p -> server.runConsoleLine("oldpvp"));
    for (int i = 0; i < changes.size(); i++) {
      // A new player for each round keeps one case's state out of the next; the stone sword goes
      // to slot 1, so the first change still holds a sword.
      CraftPlayer p = holding("player" + i, Material.IRON_SWORD);
      p.getInventory().addItem(new ItemStack(Material.STONE_SWORD));
      server.rightClick(p, null, EquipmentSlot.HAND);
      changes.get(i).accept(p);
      // Five ticks reach the first check, by which the shield must be gone.
      for (int t = 0; t < 5; t++) {
        server.tick();
      }
      assertEquals(Material.AIR, p.getInventory().getItemInOffHand().getType(), "change " + i);
    }
  }

  @Test
  void noShieldForUsableBlocksOtherItemsAFullOffHandOrTheOffHand() {
    CraftPlayer alice = holding("alice", Material.DIAMOND_SWORD);
    // No shield for a click on a chest, a click from the off hand, an off hand already holding the
    // apple, or an axe instead of a sword.
    server.rightClick(alice, Material.CHEST, EquipmentSlot.HAND);
    server.rightClick(alice, null, EquipmentSlot.OFF_HAND);
    assertEquals(Material.AIR, alice.getInventory().getItemInOffHand().getType());
    alice.getInventory().setItemInOffHand(new ItemStack(Material.APPLE));
    server.rightClick(alice, null, EquipmentSlot.HAND);
    assertEquals(Material.APPLE, alice.getInventory().getItemInOffHand().getType());
    CraftPlayer bob = holding("bob", Material.IRON_AXE);
    server.rightClick(bob, null, EquipmentSlot.HAND);
    assertEquals(Material.AIR, bob.getInventory().getItemInOffHand().getType());
  }

  @Test
  void toolsDealTheirOldBaseDamageAndSwordsKeepTheGames() {
    CraftLivingEntity pig = server.spawn("pig", "PIG");
    Material[] tools = {Material.IRON_AXE, Material.DIAMOND_PICKAXE, Material.STONE_SPADE,
        Material.DIAMOND_SWORD};
    double[] damage = {5, 5, 2, 9};
    for (int i = 0; i < tools.length; i++) {
      // For a hit of 9 on a pig the axe and pickaxe drop to 5, the spade to 2, and the diamond
      // sword keeps the game's 9.
      assertEquals(damage[i], server.attack(holding("p" + i, tools[i]), pig, 9).getDamage());
    }
  }

  /**
   * Numbers the attackers so each axeHit joins a player under a new name.
   */
  int attackers;

  /** The BASE damage of a hit for 9 on the target with an iron axe, by a player set up so. */
  double axeHit(CraftLivingEntity target, Consumer<CraftPlayer> setup) {
    CraftPlayer p = holding("attacker" + attackers++, Material.IRON_AXE);
    setup.accept(p);
    return server.attack(p, target, 9).getDamage();
  }

  @Test
  void effectsAndCriticalHitsChangeTheOldDamage() {
    CraftLivingEntity pig = server.spawn("pig", "PIG");
    // From the axe's base of 5, Strength at level 0 gives 8 and Weakness gives 1, a change of plus
    // 3 and minus 4.
    assertEquals(8, axeHit(pig, p -> server.runConsoleLine("effect " + p.getName() + " INCREASE_DAMAGE 0")));
    assertEquals(1, axeHit(pig, p -> server.runConsoleLine("effect " + p.getName() + " WEAKNESS 0")));
    Consumer<CraftPlayer> falling = p -> {
      p.onGround = false;
      p.velocity = new Vector(0, -0.5, 0);
    };
    // Off the ground and moving down makes a critical hit: 5 times 1.5 is 7.5.
    assertEquals(7.5, axeHit(pig, falling));
    // Each of these, applied after falling, stops the critical so the hit stays 5: sprinting,
    // riding, blindness, standing in ladder, vine or water, or moving upward.
    List<Consumer<CraftPlayer>> noCritical = Arrays.asList(p -> p.sprinting = true,
        p -> p.insideVehicle = true,
        p -> server.runConsoleLine("effect " + p.getName() + " BLINDNESS 0"),
        p -> server.runConsoleLine("set " + p.getName() + " feet LADDER"),
        p -> server.runConsoleLine("set " + p.getName() + " feet VINE"),
        p -> server.runConsoleLine("set " + p.getName() + " feet WATER"),
        p -> p.velocity = new Vector(0, 0.5, 0));
    for (Consumer<CraftPlayer> setup : noCritical) {
      assertEquals(5, axeHit(pig, falling.andThen(setup)));
      // attackers - 1 names the player just used, whose feet block is set back to air before the
      // next case.
      server.runConsoleLine("set attacker" + (attackers - 1) + " feet AIR");
    }
  }

  @Test
  void enchantmentsAddToTheOldDamageAgainstTheirTargets() {
    CraftLivingEntity zombie = server.spawn("zombie", "ZOMBIE");
    CraftLivingEntity spider = server.spawn("spider", "SPIDER");
    Consumer<CraftPlayer> sharpness = p -> p.getInventory().getItemInMainHand().addEnchantment(Enchantment.DAMAGE_ALL, 2);
    Consumer<CraftPlayer> smite = p -> p.getInventory().getItemInMainHand().addEnchantment(Enchantment.DAMAGE_UNDEAD, 2);
    Consumer<CraftPlayer> bane = p -> p.getInventory().getItemInMainHand().addEnchantment(Enchantment.DAMAGE_ARTHROPODS, 2);
    // Sharpness II adds 1.5 to the axe's 5 against any target; Smite II and Bane of Arthropods II
    // add 5, but only against the zombie and the spider respectively.
    assertEquals(6.5, axeHit(zombie, sharpness));
    assertEquals(10, axeHit(zombie, smite));
    assertEquals(5, axeHit(spider, smite));
    assertEquals(10, axeHit(spider, bane));
    assertEquals(5, axeHit(zombie, bane));
  }

  @Test
  void aRaisedHandHalvesTheHitAndChargesTheMainHand() {
    CraftPlayer alice = holding("alice", Material.DIAMOND_SWORD);
    CraftPlayer bob = server.join("bob");
    // A handle on the packets alice's client has received, to see whether a sound is sent to her.
    List<?> received = alice.getHandle().playerConnection.networkManager.getReceived();
    server.rightClick(alice, null, EquipmentSlot.HAND);
    EntityDamageByEntityEvent hit = server.attack(bob, alice, 8);
    // Blocking with the given shield, the hit of 8 is halved to 4 with the blocking modifier at 0,
    // she drops from 20 to 16 health, plays one hurt effect, gets 10 no-damage ticks, and her
    // sword loses 1 durability.
    assertEquals(4, hit.getDamage());
    assertEquals(0, hit.getDamage(DamageModifier.BLOCKING));
    assertEquals(16, alice.getHealth());
    assertEquals(Arrays.asList(EntityEffect.HURT), alice.getEffects());
    assertEquals(10, alice.getNoDamageTicks());
    assertEquals(1, alice.getInventory().getItemInMainHand().getDurability());
    // The first hit sends her no packet while the shield is still in her off hand.
    assertTrue(received.isEmpty());
    // Without the game's own block the plugin plays the block sound
    alice.getInventory().setItemInOffHand(null);
    server.attack(bob, alice, 8);
    assertEquals("[sound item.shield.block]", received.toString());
    // The sword is charged again, taking its durability loss to 2.
    assertEquals(2, alice.getInventory().getItemInMainHand().getDurability());
  }

  @Test
  void unbreakingChargesTheMainHandOnlyByChance() {
    CraftPlayer alice = holding("alice", Material.DIAMOND_SWORD);
    alice.getInventory().getItemInMainHand().addEnchantment(Enchantment.DURABILITY, 3);
    // The hand is raised directly, without the right-click, so no shield is given.
    alice.handRaised = true;
    CraftPlayer bob = server.join("bob");
    for (int i = 0; i < 40; i++) {
      server.attack(bob, alice, 1);
    }
    short durability = alice.getInventory().getItemInMainHand().getDurability();
    // Unbreaking III over 40 hits must charge some of them but not all, so the skipping is by
    // chance rather than always or never.
    assertTrue(durability > 0 && durability < 40, "charged " + durability + " of 40");
  }

  @Test
  void aLethalHitEmptiesTheOffHandFirst() {
    CraftPlayer alice = server.join("alice");
    CraftPlayer bob = server.join("bob");
    alice.getInventory().setItemInOffHand(new ItemStack(Material.SHIELD));
    // 19 of her 20 health leaves her alive with the shield; the next point is lethal and the off
    // hand is emptied.
    server.attack(bob, alice, 19);
    assertEquals(Material.SHIELD, alice.getInventory().getItemInOffHand().getType());
    server.attack(bob, alice, 1);
    assertEquals(Material.AIR, alice.getInventory().getItemInOffHand().getType());
  }

  @Test
  void modeOffLeavesTheGamesDamage() {
    server.runConsoleLine("oldpvp");
    CraftPlayer alice = server.join("alice");
    alice.handRaised = true;
    // With the mode off the axe hits for the game's 9 and her raised hand does not halve it,
    // leaving 20 - 9 = 11.
    assertEquals(9, axeHit(alice, p -> { }));
    assertEquals(11, alice.getHealth());
  }

  @Test
  void disableSavesTheModeAndStripsOnlinePlayers() throws Exception {
    // Stopping with her online strips her conversion and writes the mode, still true, to the
    // config.
    CraftPlayer alice = server.join("alice");
    server.stop();
    assertConverted(alice, false);
    assertEquals("oldpvp: true",
        new String(Files.readAllBytes(new File(folder, "OldPVP/config.yml").toPath())).trim());
  }
}
