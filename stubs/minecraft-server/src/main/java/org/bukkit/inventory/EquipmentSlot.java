package org.bukkit.inventory;

/** Stand-in for the Bukkit API's hands. */
public enum EquipmentSlot {
  HAND, OFF_HAND
}
