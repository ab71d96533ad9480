package org.bukkit.attribute;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Bukkit API's attribute of one entity: a base value plus its modifiers. */
public class AttributeInstance {
  private final double base;
  private final List<AttributeModifier> modifiers = new ArrayList<AttributeModifier>();

  public AttributeInstance(double base) {
    this.base = base;
  }

  public void addModifier(AttributeModifier modifier) {
    modifiers.add(modifier);
  }

  public void removeModifier(AttributeModifier modifier) {
    modifiers.removeIf(m -> m.getUniqueId().equals(modifier.getUniqueId()));
  }

  public double getValue() {
    double value = base;
    for (AttributeModifier m : modifiers) {
      value += m.getAmount();
    }
    return value;
  }
}
