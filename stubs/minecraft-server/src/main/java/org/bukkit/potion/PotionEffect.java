package org.bukkit.potion;

/** Stand-in for the Bukkit API's potion effect. */
public class PotionEffect {
  private final PotionEffectType type;
  private final int amplifier;

  public PotionEffect(PotionEffectType type, int amplifier) {
    this.type = type;
    this.amplifier = amplifier;
  }

  public int getAmplifier() {
    return amplifier;
  }
}
