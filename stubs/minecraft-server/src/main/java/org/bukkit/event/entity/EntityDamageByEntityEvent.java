package org.bukkit.event.entity;

import java.util.Map;

import org.bukkit.entity.Entity;

/** Stand-in for the Bukkit API's damage event caused by another entity. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
  private final Entity damager;

  public EntityDamageByEntityEvent(Entity damager, Entity entity,
      Map<DamageModifier, Double> modifiers) {
    super(entity, modifiers);
    this.damager = damager;
  }

  public Entity getDamager() {
    return damager;
  }
}
