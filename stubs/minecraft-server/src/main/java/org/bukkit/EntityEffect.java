package org.bukkit;

/** Stand-in for the Bukkit API's entity effects. */
public enum EntityEffect {
  HURT
}
