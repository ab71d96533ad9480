package org.bukkit;

/** Stand-in for the Bukkit API's chat colours: the section sign and the colour's code. */
public enum ChatColor {
  BLUE('9'), RED('c'), GRAY('7'), WHITE('f'), GOLD('6'), BOLD('l'), RESET('r');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00a7" + code;
  }
}
