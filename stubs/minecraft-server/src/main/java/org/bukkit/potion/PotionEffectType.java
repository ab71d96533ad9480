package org.bukkit.potion;

/** Stand-in for the Bukkit API's potion effect types. */
public enum PotionEffectType {
  INCREASE_DAMAGE, WEAKNESS, BLINDNESS
}
