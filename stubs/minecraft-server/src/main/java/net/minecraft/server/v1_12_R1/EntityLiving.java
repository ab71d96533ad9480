package net.minecraft.server.v1_12_R1;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  a living entity that is no monster (a pig, say). */
public class EntityLiving {
}
