package net.minecraft.server.v1_12_R1;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  a packet for a client. */
public interface Packet<T> {
}
