package org.bukkit.attribute;

/** Stand-in for the Bukkit API's attributes. */
public enum Attribute {
  GENERIC_ATTACK_SPEED
}
