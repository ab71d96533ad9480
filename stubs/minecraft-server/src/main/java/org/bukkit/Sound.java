package org.bukkit;

/** Stand-in for the Bukkit API's sounds; the key sent to clients is the name in lower case, '_' as '.'. */
public enum Sound {
  ITEM_SHIELD_BLOCK, ENTITY_PLAYER_ATTACK_SWEEP, ENTITY_PLAYER_ATTACK_STRONG,
  ENTITY_PLAYER_ATTACK_KNOCKBACK, ENTITY_PLAYER_HURT
}
