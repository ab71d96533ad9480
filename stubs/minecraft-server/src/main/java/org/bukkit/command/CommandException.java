package org.bukkit.command;

/** Stand-in for the Bukkit API's command failure. */
public class CommandException extends RuntimeException {
  public CommandException(String message, Throwable cause) {
    super(message, cause);
  }
}
