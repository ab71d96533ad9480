package com.comphenix.protocol.reflect;

import java.util.List;

/** Stand-in for the ProtocolLib plugin: the values of one kind read from a packet. */
public class StructureModifier<T> {
  private final List<T> values;

  public StructureModifier(List<T> values) {
    this.values = values;
  }

  public List<T> getValues() {
    return values;
  }
}
