package org.bukkit.event.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** Stand-in for the Bukkit API's damage event: the final damage is the sum of its modifiers. */
public class EntityDamageEvent extends Event {
  public enum DamageModifier {
    BASE, BLOCKING
  }

  private final Entity entity;
  private final Map<DamageModifier, Double> original;
  private final Map<DamageModifier, Double> modifiers;

  public EntityDamageEvent(Entity entity, Map<DamageModifier, Double> modifiers) {
    this.entity = entity;
    this.original = new EnumMap<DamageModifier, Double>(modifiers);
    this.modifiers = new EnumMap<DamageModifier, Double>(modifiers);
  }

  public Entity getEntity() {
    return entity;
  }

  public double getDamage() {
    return getDamage(DamageModifier.BASE);
  }

  public double getDamage(DamageModifier modifier) {
    return modifiers.getOrDefault(modifier, 0d);
  }

  public void setDamage(double damage) {
    setDamage(DamageModifier.BASE, damage);
  }

  /**
   * Bukkit throws for a modifier the event did not start with; this stub just adds it.
   */
  public void setDamage(DamageModifier modifier, double damage) {
    modifiers.put(modifier, damage);
  }

  public double getOriginalDamage(DamageModifier modifier) {
    return original.getOrDefault(modifier, 0d);
  }

  public double getFinalDamage() {
    double damage = 0;
    for (double d : modifiers.values()) {
      damage += d;
    }
    return damage;
  }
}
