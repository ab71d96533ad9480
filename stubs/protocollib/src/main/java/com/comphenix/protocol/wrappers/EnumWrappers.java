package com.comphenix.protocol.wrappers;

/** Stand-in for the ProtocolLib plugin: the API's names for game enums. */
public class EnumWrappers {
  public enum Particle {
    SWEEP_ATTACK, DAMAGE_INDICATOR, CRIT, HEART
  }
}
