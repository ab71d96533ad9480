package org.bukkit.entity;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/** Stand-in for the Bukkit API's player, with the members the plugins call; CraftPlayer implements it. */
public interface Player extends LivingEntity, CommandSender {
  PlayerInventory getInventory();

  /**
   * Bukkit's Player returns an InventoryView here, not an Inventory.
   */
  Inventory getOpenInventory();

  boolean hasPotionEffect(PotionEffectType type);

  PotionEffect getPotionEffect(PotionEffectType type);

  boolean isOnGround();

  Vector getVelocity();

  boolean isSprinting();

  boolean isInsideVehicle();

  boolean isHandRaised();

  Location getLocation();

  World getWorld();

  AttributeInstance getAttribute(Attribute attribute);

  boolean hasMetadata(String key);

  void setMetadata(String key, FixedMetadataValue value);

  void removeMetadata(String key, Plugin owner);

  void playSound(Location location, Sound sound, float volume, float pitch);

  void playEffect(EntityEffect effect);

  void setNoDamageTicks(int ticks);
}
