/*
 * Plugin entry point that owns the static state the other classes read: the on/off flag, the
 * plugin instance, whether ProtocolLib is present, the attack-speed modifier and the tool damage
 * table. On enable it loads the flag from config and registers EventListener. When ProtocolLib is
 * present it also registers ProtocolPacketAdapter, and the oldpvp command flips the flag and
 * reapplies updatePlayerPVP to every online player. On disable it saves the flag and strips the
 * modifier and metadata from online players. Static helpers compute old-style hit damage, detect
 * critical hits and tell whether a block has its own interaction.
 */
package com.gmail.radar52onmc.oldpvp;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.BlockPosition;
import net.minecraft.server.v1_12_R1.EntityLiving;
import net.minecraft.server.v1_12_R1.EntityMonster;
import net.minecraft.server.v1_12_R1.EnumMonsterType;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftLivingEntity;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

public class OldPVP extends JavaPlugin {
  /**
   * Set in onEnable; it decides between the ProtocolLib adapter and the connection replaced at
   * join.
   */
  public static boolean hasProtocolLib = false;
  public static OldPVP instance;
  /**
   * Global switch read live by every handler and packet filter, so a toggle takes effect on those
   * paths at once.
   */
  public static boolean doOldPVP;
  /**
   * The fixed UUID lets removeModifier find the modifier that updatePlayerPVP added. Adding 1024
   * to attack speed makes the attack cooldown negligible.
   */
  public static final AttributeModifier ATTACK_SPEED_MODIFIER =
      new AttributeModifier(UUID.fromString("db732cee-484b-4797-8561-15e50a6f2e33"),
          "ATTACK_SPEED_MODIFIER", 1024d, AttributeModifier.Operation.ADD_NUMBER);
  /**
   * Metadata key that marks players who already have the modifier, so updatePlayerPVP does not
   * apply it twice.
   */
  public static final String META = "oldPVP";

  /**
   * Base damage per tool, used by getOldDamage; its key set also decides which held items get
   * their damage rewritten.
   */
  public static final HashMap<Material, Double> OLD_WEAPON_DAMAGE =
      new HashMap<Material, Double>();
  static {
    // Axes
    OLD_WEAPON_DAMAGE.put(Material.WOOD_AXE, 3d);
    OLD_WEAPON_DAMAGE.put(Material.GOLD_AXE, 3d);
    OLD_WEAPON_DAMAGE.put(Material.STONE_AXE, 4d);
    OLD_WEAPON_DAMAGE.put(Material.IRON_AXE, 5d);
    OLD_WEAPON_DAMAGE.put(Material.DIAMOND_AXE, 6d);
    // Picks
    OLD_WEAPON_DAMAGE.put(Material.WOOD_PICKAXE, 2d);
    OLD_WEAPON_DAMAGE.put(Material.GOLD_PICKAXE, 2d);
    OLD_WEAPON_DAMAGE.put(Material.STONE_PICKAXE, 3d);
    OLD_WEAPON_DAMAGE.put(Material.IRON_PICKAXE, 4d);
    OLD_WEAPON_DAMAGE.put(Material.DIAMOND_PICKAXE, 5d);
    // Shovels
    OLD_WEAPON_DAMAGE.put(Material.WOOD_SPADE, 1d);
    OLD_WEAPON_DAMAGE.put(Material.GOLD_SPADE, 1d);
    OLD_WEAPON_DAMAGE.put(Material.STONE_SPADE, 2d);
    OLD_WEAPON_DAMAGE.put(Material.IRON_SPADE, 3d);
    OLD_WEAPON_DAMAGE.put(Material.DIAMOND_SPADE, 4d);
  }

  @Override
  public void onEnable() {
    saveDefaultConfig();
    // A missing config key defaults to on.
    doOldPVP = getConfig().contains("oldpvp") ? getConfig().getBoolean("oldpvp") : true;
    OldPVP.instance = this;

    // Detection happens before registerEvents, so the join handler already knows which filter to
    // use.
    hasProtocolLib = Bukkit.getPluginManager().getPlugin("ProtocolLib") != null;
    Bukkit.getPluginManager().registerEvents(new EventListener(), this);

    if (hasProtocolLib) {
      try {
        // ProtocolLib is reached only through reflection for the manager lookup and listener
        // registration. On an exception the trace is printed, and the info line still reports
        // ProtocolLib as found.
        Object protocolManager = Class.forName("com.comphenix.protocol.ProtocolLibrary")
            .getMethod("getProtocolManager").invoke(null);
        protocolManager.getClass()
            .getMethod("addPacketListener",
                Class.forName("com.comphenix.protocol.events.PacketListener"))
            .invoke(protocolManager, new ProtocolPacketAdapter());
      } catch (Exception e) {
        e.printStackTrace();
      }
      getLogger().info("ProtocolLib found, using ProtocolLib to intercept outgoing packets");
    } else {
      getLogger().info("ProtocolLib not found, using custom packet listener");
    }

    getCommand("oldpvp").setExecutor(new CommandExecutor() {
      public boolean onCommand(CommandSender sender, Command command, String label,
          String[] args) {
        // Each use of the command flips the mode; its arguments are ignored.
        OldPVP.doOldPVP = !OldPVP.doOldPVP;
        Bukkit.getOnlinePlayers().forEach(p -> OldPVP.updatePlayerPVP(p));
        sender.sendMessage("Updated Old PVP settings to " + ChatColor.BLUE + OldPVP.doOldPVP
            + ChatColor.RESET + ".");
        return true;
      }
    });
  }

  @Override
  public void onDisable() {
    // Saving the flag keeps the toggled state across restarts.
    getConfig().set("oldpvp", doOldPVP);
    saveConfig();
    for (Player p : Bukkit.getOnlinePlayers()) {
      p.getAttribute(Attribute.GENERIC_ATTACK_SPEED).removeModifier(ATTACK_SPEED_MODIFIER);
      p.removeMetadata(META, this);
    }
  }

  // Return if a block is interactable (its class overrides interact)
  // Only applicable for CraftBukkit
  public static boolean isBlockInteractable(Block b) {
    // Looks up the server-side block at the same coordinates as the Bukkit block.
    net.minecraft.server.v1_12_R1.Block nmsBlock = ((CraftWorld) b.getWorld()).getHandle()
        .getType(new BlockPosition(b.getLocation().getBlockX(), b.getLocation().getBlockY(),
            b.getLocation().getBlockZ()))
        .getBlock();
    for (Method m : nmsBlock.getClass().getMethods()) {
      if (m.getName() == "interact"
          && m.getDeclaringClass() != net.minecraft.server.v1_12_R1.Block.class) {
        return true;
      }
    }
    return false;
  }

  // Calculate the "old" damage the player should have dealt on a hit
  public static double getOldDamage(Player attacker, LivingEntity hit) {
    ItemStack itemStack = attacker.getInventory().getItemInMainHand();
    // Callers must check OLD_WEAPON_DAMAGE first, because unboxing a missing entry fails.
    double baseDamage = OldPVP.OLD_WEAPON_DAMAGE.get(itemStack.getType());
    EntityLiving damaged = ((CraftLivingEntity) hit).getHandle();
    // Only monsters report a monster type; every other entity gets null, so Smite and Bane of
    // Arthropods never add damage to them.
    EnumMonsterType monsterType =
        damaged instanceof EntityMonster ? ((EntityMonster) damaged).getMonsterType() : null;

    // Add strength effects
    baseDamage += attacker.hasPotionEffect(PotionEffectType.INCREASE_DAMAGE)
        ? (attacker.getPotionEffect(PotionEffectType.INCREASE_DAMAGE).getAmplifier() + 1) * 3 : 0;
    // Subtract weakness effects
    baseDamage -= attacker.hasPotionEffect(PotionEffectType.WEAKNESS)
        ? (attacker.getPotionEffect(PotionEffectType.WEAKNESS).getAmplifier() + 1) * 4 : 0;
    // Multiply by 1.5 if the player can crit
    baseDamage *= OldPVP.canCriticalHit(attacker) ? 1.5 : 1;
    // Calculate enchantments
    double enchantedDamage = 0;
    if (itemStack.containsEnchantment(Enchantment.DAMAGE_ALL)) {
      int sharpnessLevel = itemStack.getEnchantmentLevel(Enchantment.DAMAGE_ALL);
      enchantedDamage += sharpnessLevel > 0 ? 1 + 0.5 * (sharpnessLevel - 1) : 0;
    }
    // Bane of Arthropods and Smite are exclusive branches, and each adds 2.5 per level only
    // against its matching monster type.
    if (itemStack.containsEnchantment(Enchantment.DAMAGE_ARTHROPODS)
        && monsterType == EnumMonsterType.ARTHROPOD) { // checks for bane of arthropods
      int arthropodsLevel = itemStack.getEnchantmentLevel(Enchantment.DAMAGE_ARTHROPODS);
      enchantedDamage += 2.5 * arthropodsLevel;
    } else if (itemStack.containsEnchantment(Enchantment.DAMAGE_UNDEAD)
        && monsterType == EnumMonsterType.UNDEAD) { // checks for smite
      int smiteLevel = itemStack.getEnchantmentLevel(Enchantment.DAMAGE_UNDEAD);
      enchantedDamage += 2.5 * smiteLevel;
    }
    return baseDamage + enchantedDamage;
  }

  // Return whether the player can crit or not
  public static boolean canCriticalHit(Player player) {
    // A crit needs the player airborne and moving downward, not sprinting, not on a ladder or
    // vine, not in water, not riding and not blinded.
    if (!player.isOnGround() && player.getVelocity().getY() < 0 && !player.isSprinting()
        && player.getLocation().getBlock().getType() != Material.LADDER
        && player.getLocation().getBlock().getType() != Material.VINE
        && player.getLocation().getBlock().getType() != Material.WATER
        && player.getLocation().getBlock().getType() != Material.STATIONARY_WATER
        && !player.isInsideVehicle()
        && !player.hasPotionEffect(PotionEffectType.BLINDNESS)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Called on join and for every online player after a toggle.
   */
  public static void updatePlayerPVP(Player p) {
    if (doOldPVP) {
      // The marker check stops a repeat call from moving items or adding the modifier again.
      if (!p.hasMetadata(OldPVP.META)) {
        // Frees the off hand for the temporary shield: the item goes into the main inventory, and
        // anything addItem cannot fit is dropped at the player's location.
        ItemStack i = p.getInventory().getItemInOffHand();
        p.getInventory().setItemInOffHand(null);
        if (i != null) {
          HashMap<Integer, ItemStack> map = p.getInventory().addItem(i);
          for (ItemStack stack : map.values()) {
            p.getWorld().dropItemNaturally(p.getLocation(), stack);
          }
        }
        p.getAttribute(Attribute.GENERIC_ATTACK_SPEED).addModifier(ATTACK_SPEED_MODIFIER);
        p.setMetadata(META, new FixedMetadataValue(OldPVP.instance, true));
      }
    } else {
      // Turning the mode off removes the modifier and marker unconditionally, so the next enable
      // converts the player again.
      p.getAttribute(Attribute.GENERIC_ATTACK_SPEED).removeModifier(ATTACK_SPEED_MODIFIER);
      p.removeMetadata(META, OldPVP.instance);
    }
  }
}
