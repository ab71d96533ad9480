package net.minecraft.server.v1_12_R1;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  a monster: a zombie is UNDEAD, a spider ARTHROPOD. */
public class EntityMonster extends EntityLiving {
  private final EnumMonsterType type;

  public EntityMonster(EnumMonsterType type) {
    this.type = type;
  }

  public EnumMonsterType getMonsterType() {
    return type;
  }
}
