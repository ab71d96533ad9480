package org.bukkit.entity;

/** Stand-in for the Bukkit API's living entity; CraftLivingEntity implements it. */
public interface LivingEntity extends Entity {
  double getHealth();

  boolean isDead();
}
