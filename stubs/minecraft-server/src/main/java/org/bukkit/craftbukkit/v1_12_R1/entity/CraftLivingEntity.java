package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityLiving;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;

/** Stand-in for CraftBukkit's living entity over its game entity: a place and 20 health. */
public class CraftLivingEntity implements LivingEntity {
  private final String name;
  private final EntityLiving handle;
  private Location location;
  private double health = 20;

  public CraftLivingEntity(String name, EntityLiving handle, Location location) {
    this.name = name;
    this.handle = handle;
    this.location = location;
  }

  public EntityLiving getHandle() {
    return handle;
  }

  public String getName() {
    return name;
  }

  public Location getLocation() {
    return location;
  }

  public void teleport(Location location) {
    this.location = location;
  }

  public World getWorld() {
    return location.getWorld();
  }

  public double getHealth() {
    return health;
  }

  public boolean isDead() {
    return health <= 0;
  }

  /**
   * Unlike Bukkit, no damage event, armor or no-damage ticks apply here; health just drops,
   * floored at zero.
   */
  public void damage(double amount) {
    health = Math.max(0, health - amount);
  }

  @Override
  public String toString() {
    return name + ": health " + health;
  }
}
