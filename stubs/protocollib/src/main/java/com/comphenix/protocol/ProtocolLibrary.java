package com.comphenix.protocol;

/** Stand-in for the ProtocolLib plugin: where plugins find the protocol manager. */
public class ProtocolLibrary {
  static ProtocolManager manager = new ProtocolManager();

  public static ProtocolManager getProtocolManager() {
    return manager;
  }
}
