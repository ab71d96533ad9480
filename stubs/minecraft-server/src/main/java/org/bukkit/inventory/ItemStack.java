package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for the Bukkit API's item: type, durability damage, enchantments and meta. */
public class ItemStack {
  private final Material type;
  private final Map<Enchantment, Integer> enchantments =
      new EnumMap<Enchantment, Integer>(Enchantment.class);
  private short durability;
  private ItemMeta meta;

  public ItemStack(Material type) {
    this.type = type;
  }

  public Material getType() {
    return type;
  }

  public void addEnchantment(Enchantment enchantment, int level) {
    enchantments.put(enchantment, level);
  }

  public boolean containsEnchantment(Enchantment enchantment) {
    return enchantments.containsKey(enchantment);
  }

  public int getEnchantmentLevel(Enchantment enchantment) {
    return enchantments.getOrDefault(enchantment, 0);
  }

  /**
   * Unlike Bukkit, which hands out a copy, this returns the stored meta itself, so edits apply
   * without setItemMeta.
   */
  public ItemMeta getItemMeta() {
    return meta == null ? new ItemMeta() : meta;
  }

  public void setItemMeta(ItemMeta meta) {
    this.meta = meta;
  }

  public short getDurability() {
    return durability;
  }

  public void setDurability(short durability) {
    this.durability = durability;
  }

  @Override
  public String toString() {
    return type + (enchantments.isEmpty() ? "" : enchantments.toString())
        + (durability > 0 ? " damage " + durability : "") + (meta == null ? "" : " " + meta);
  }
}
