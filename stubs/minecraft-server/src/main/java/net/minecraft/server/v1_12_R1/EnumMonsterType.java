package net.minecraft.server.v1_12_R1;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  the kinds of monster. */
public enum EnumMonsterType {
  UNDEFINED, UNDEAD, ARTHROPOD
}
