package org.bukkit.inventory.meta;

/** Stand-in for the Bukkit API's item meta: a localized name and the unbreakable flag. */
public class ItemMeta {
  private String localizedName;
  private boolean unbreakable;

  public void setLocalizedName(String name) {
    this.localizedName = name;
  }

  public boolean isUnbreakable() {
    return unbreakable;
  }

  public void setUnbreakable(boolean unbreakable) {
    this.unbreakable = unbreakable;
  }

  @Override
  public String toString() {
    return "(" + localizedName + (unbreakable ? ", unbreakable)" : ")");
  }
}
