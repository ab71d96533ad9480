package org.bukkit.attribute;

import java.util.UUID;

/** Stand-in for the Bukkit API's attribute modifier. */
public class AttributeModifier {
  /**
   * Bukkit also has ADD_SCALAR and MULTIPLY_SCALAR_1.
   */
  public enum Operation {
    ADD_NUMBER
  }

  private final UUID uuid;
  private final String name;
  private final double amount;
  private final Operation operation;

  public AttributeModifier(UUID uuid, String name, double amount, Operation operation) {
    this.uuid = uuid;
    this.name = name;
    this.amount = amount;
    this.operation = operation;
  }

  public UUID getUniqueId() {
    return uuid;
  }

  public double getAmount() {
    return amount;
  }
}
