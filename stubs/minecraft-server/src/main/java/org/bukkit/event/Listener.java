package org.bukkit.event;

/** Stand-in for the Bukkit API's event listener. */
public interface Listener {
}
