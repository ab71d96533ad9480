/*
 * Checks, through the server's command map and console, that the example plugin's commands answer
 * under their labels and aliases, return their output or a usage line, and offer tab completions.
 * Each test starts a server over a fresh temporary folder with both plugins and stops it
 * afterwards.
 */
package com.gmail.radar52onmc.radarexample;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.radar52onmc.radarcommandsapi.main.RadarCommandsAPI;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The example plugin registers its commands through RadarCommandsAPI from its onEnable. */
class RadarExampleTest {
	@TempDir
	File folder;
	CraftServer server;

	@BeforeEach
	void start() throws Exception {
		server = CraftServer.startFromClasspath(folder, "RadarCommandsAPI", "RadarExample");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/**
	 * The console's message list is cleared before dispatching, so the returned list holds only
	 * the answers to this one line; it is the console's own list, so the next call clears it
	 * again.
	 */
	List<String> console(String line) {
		server.getConsole().getMessages().clear();
		server.dispatchCommand(server.getConsole(), line);
		return server.getConsole().getMessages();
	}

	@Test
	void superCommandReplacesItsEntryAndAnswersWithItsAlias() {
		Command fruit = server.getCommandMap().getCommand("fruit");
		assertTrue(fruit instanceof RadarExample.FruitCommand);
		assertSame(fruit, server.getCommandMap().getCommand("fr"));
		assertSame(fruit, RadarCommandsAPI.instance.getCommandByName("fruit"));
		assertTrue(RadarCommandsAPI.instance.getCommandList().contains(fruit));
		assertEquals("Fruit commands.", fruit.getDescription());
		assertEquals(Arrays.asList("You picked a cherry."), console("fr pick cherry"));
		// With its one argument missing, pick is not run and its usage line comes back instead,
		// built from the parent label and its own.
		assertEquals(Arrays.asList("\u00a7c/fruit pick <fruit>"), console("fruit pick"));
		assertEquals(Arrays.asList("apple", "banana", "cherry"), server.tabComplete(server.getConsole(), "fruit pick "));
	}

	@Test
	void basicCommandNeedsItsTwoArguments() {
		assertEquals("radarexample.add", server.getCommandMap().getCommand("add").getPermission());
		// One argument is fewer than the two the command is built with, so only the usage comes
		// back; with 2 and 3 both numbers, Long.parseLong sums them to 5.
		assertEquals(Arrays.asList("\u00a7c/add <number> <number>"), console("add 1"));
		assertEquals(Arrays.asList("2 + 3 = 5"), console("add 2 3"));
	}
}
