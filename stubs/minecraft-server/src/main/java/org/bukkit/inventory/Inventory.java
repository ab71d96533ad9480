package org.bukkit.inventory;

/** Stand-in for the Bukkit API's inventory view, known by its title. */
public class Inventory {
  private final String title;

  public Inventory(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
}
