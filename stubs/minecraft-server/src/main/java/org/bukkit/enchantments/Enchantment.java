package org.bukkit.enchantments;

/** Stand-in for the Bukkit API's enchantments. */
public enum Enchantment {
  DAMAGE_ALL, DAMAGE_ARTHROPODS, DAMAGE_UNDEAD, DURABILITY
}
