package org.bukkit.entity;

/** Stand-in for the Bukkit API's entity. */
public interface Entity {
}
