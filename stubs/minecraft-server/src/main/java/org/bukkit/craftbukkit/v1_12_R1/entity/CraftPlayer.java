package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.MinecraftKey;
import net.minecraft.server.v1_12_R1.PacketPlayOutNamedSoundEffect;
import net.minecraft.server.v1_12_R1.SoundEffect;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Stand-in for CraftBukkit's player over its game player. The public fields are the state the
 * game sets; what the player received is kept and printed.
 */
public class CraftPlayer extends CraftLivingEntity implements Player {
  public boolean op, onGround = true, sprinting, insideVehicle, handRaised;
  public Vector velocity = new Vector(0, 0, 0);
  /** The open view; null is the player's own inventory. */
  public Inventory openInventory;
  public final Set<String> permissions = new HashSet<String>();
  public final Map<PotionEffectType, PotionEffect> potionEffects =
      new EnumMap<PotionEffectType, PotionEffect>(PotionEffectType.class);
  private final List<String> messages = new ArrayList<String>();
  private final List<EntityEffect> effects = new ArrayList<EntityEffect>();
  private final PlayerInventory inventory = new PlayerInventory();
  private final AttributeInstance attackSpeed = new AttributeInstance(4);
  private final Map<String, Map<Plugin, FixedMetadataValue>> metadata =
      new HashMap<String, Map<Plugin, FixedMetadataValue>>();
  private int noDamageTicks;

  public CraftPlayer(String name, EntityPlayer handle, Location location) {
    super(name, handle, location);
    handle.setBukkitEntity(this);
  }

  @Override
  public EntityPlayer getHandle() {
    return (EntityPlayer) super.getHandle();
  }

  public void sendMessage(String message) {
    messages.add(message);
    System.out.println("[" + getName() + "] " + message);
  }

  public List<String> getMessages() {
    return messages;
  }

  public boolean isOp() {
    return op;
  }

  /**
   * Here an op holds every permission and anyone else only those in the set; Bukkit also applies
   * each registered permission's default.
   */
  public boolean hasPermission(String permission) {
    return op || permissions.contains(permission);
  }

  public PlayerInventory getInventory() {
    return inventory;
  }

  public Inventory getOpenInventory() {
    return openInventory == null ? inventory : openInventory;
  }

  public boolean hasPotionEffect(PotionEffectType type) {
    return potionEffects.containsKey(type);
  }

  public PotionEffect getPotionEffect(PotionEffectType type) {
    return potionEffects.get(type);
  }

  public boolean isOnGround() {
    return onGround;
  }

  public Vector getVelocity() {
    return velocity;
  }

  public boolean isSprinting() {
    return sprinting;
  }

  public boolean isInsideVehicle() {
    return insideVehicle;
  }

  public boolean isHandRaised() {
    return handRaised;
  }

  /**
   * The argument is ignored: every attribute gives the same attack-speed instance, where Bukkit
   * keeps one per attribute.
   */
  public AttributeInstance getAttribute(Attribute attribute) {
    return attackSpeed;
  }

  public boolean hasMetadata(String key) {
    return metadata.containsKey(key);
  }

  public void setMetadata(String key, FixedMetadataValue value) {
    metadata.computeIfAbsent(key, k -> new HashMap<Plugin, FixedMetadataValue>())
        .put(value.getOwningPlugin(), value);
  }

  public void removeMetadata(String key, Plugin owner) {
    metadata.computeIfPresent(key, (k, values) -> {
      values.remove(owner);
      return values.isEmpty() ? null : values;
    });
  }

  /** Sends the named-sound packet through the player's current connection. */
  public void playSound(Location location, Sound sound, float volume, float pitch) {
    // Location, volume and pitch are ignored here; CraftBukkit puts them in the packet.
    getHandle().playerConnection.sendPacket(new PacketPlayOutNamedSoundEffect(
        new SoundEffect(new MinecraftKey(sound.name().toLowerCase().replace('_', '.')))));
  }

  /**
   * Unlike CraftBukkit, which shows the effect to nearby players, this only records and prints it.
   */
  public void playEffect(EntityEffect effect) {
    effects.add(effect);
    System.out.println("[" + getName() + "] shows effect " + effect);
  }

  public List<EntityEffect> getEffects() {
    return effects;
  }

  public int getNoDamageTicks() {
    return noDamageTicks;
  }

  public void setNoDamageTicks(int ticks) {
    noDamageTicks = ticks;
  }

  @Override
  public String toString() {
    return super.toString() + ", attack speed " + attackSpeed.getValue() + ", metadata "
        + metadata.keySet() + ", hand raised " + handRaised + ", no-damage ticks " + noDamageTicks
        + ", " + inventory;
  }
}
