/*
 * Tests RadarCommandsAPI with RadarTestPlugin: how registration replaces command map entries, the
 * built-in about and help sub-commands, the messages for bad usage, unknown sub-commands, missing
 * permissions and wrong sender types, tab completion, and the warnings for a taken label, an
 * undeclared label and registering off the main thread. Each test starts a server with both
 * plugins and a player bob who holds only radartest.use.
 */
package com.gmail.radar52onmc.radarcommandsapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.SuperCommand;
import com.gmail.radar52onmc.radarcommandsapi.commands.CommandsAPISuperCommand;
import com.gmail.radar52onmc.radarcommandsapi.main.RadarCommandsAPI;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** RadarCommandsAPI and a plugin that registers commands through it, on the stand-in server. */
class RadarCommandsAPITest {
	@TempDir
	File folder;
	CraftServer server;
	CraftPlayer bob;

	@BeforeEach
	void start() throws Exception {
		server = CraftServer.startFromClasspath(folder, "RadarCommandsAPI", "RadarTest");
		bob = server.join("bob");
		// With only this permission bob may run radartest but not its secret or hidden
		// sub-commands.
		bob.permissions.add("radartest.use");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/** What the sender is answered to a command line. */
	List<String> run(CommandSender sender, String line) {
		// Picks bob's or the console's message list and clears it, so only the answers to this
		// line are returned.
		List<String> messages = sender == bob ? bob.getMessages() : server.getConsole().getMessages();
		messages.clear();
		server.dispatchCommand(sender, line);
		return messages;
	}

	List<String> console(String line) {
		return run(server.getConsole(), line);
	}

	@Test
	void enableReplacesTheEntryAndMovesTheSubCommandEntry() {
		// The map entry is the API's super-command with its description and a usage listing its
		// sub-commands; the about sub-command gets no entry of its own, plain or with the plugin
		// prefix.
		Command command = server.getCommandMap().getCommand("radarcommandsapi");
		assertTrue(command instanceof CommandsAPISuperCommand);
		assertEquals("Shows what RadarCommandsAPI offers.", command.getDescription());
		assertEquals("/radarcommandsapi <about|help>", command.getUsage());
		assertNull(server.getCommandMap().getCommand("radarcommandsapi about"));
		assertNull(server.getCommandMap().getCommand("radarcommandsapi:radarcommandsapi about"));
		assertEquals("/radarcommandsapi about",
				((SuperCommand<?>) command).getSubCommandByName("about").getUsage());
		assertTrue(server.getLog().contains("[INFO] [RadarCommandsAPI] <RadarCommandsAPI> Successfully registered /radarcommandsapi."));
	}

	@Test
	void aboutPrintsTheCredits() {
		assertEquals(Arrays.asList("This plugin was made by \u00a79PluginMaker \u00a7rto allow plugin makers to more easily add commands and subcommands to their server."),
				console("radarcommandsapi about"));
	}

	@Test
	void helpListsTheSubCommandsTheSenderMayUse() {
		// One page holds both sub-commands in name order after a header and a hint; "help" and
		// "help 1" give it, while 2 is past the last page, 0 before the first, and x no number,
		// and all three get the same error.
		List<String> page = Arrays.asList("\u00a77*********** \u00a7f\u00a7lHelp: Page (1/1) \u00a77************",
				"\u00a79Use /radarcommandsapi help <page#> to change pages.",
				"\u00a76about: \u00a7fTells who made RadarCommandsAPI.",
				"\u00a76help: \u00a7fLists all sub-commands and their purpose.");
		assertEquals(page, console("radarcommandsapi help"));
		assertEquals(page, console("radarcommandsapi help 1"));
		for (String wrong : new String[] {"2", "0", "x"}) {
			assertEquals(Arrays.asList("\u00a7cThat isn't a valid page number."), console("radarcommandsapi help " + wrong));
		}
		// bob may use neither secret nor hidden
		List<String> bobsHelp = run(bob, "radartest help");
		// Past the header and hint, bob's list shows color, help and me; the test sub-commands set
		// no description, so null is shown.
		assertEquals(Arrays.asList("\u00a76color: \u00a7fnull", "\u00a76help: \u00a7fLists all sub-commands and their purpose.",
				"\u00a76me: \u00a7fnull"), bobsHelp.subList(2, bobsHelp.size()));
	}

	@Test
	void errorsAnswerWhatWentWrong() {
		// With no sub-command the parent's usage comes back; an unknown name gets its own message.
		assertEquals(Arrays.asList("\u00a7c/radarcommandsapi <about|help>"), console("radarcommandsapi"));
		assertEquals(Arrays.asList("\u00a7cThat subcommand doesn't exist."), console("radarcommandsapi nope"));
		assertEquals(Arrays.asList("\u00a7c/radartest color <color>"), console("radartest color"));
		// The doubled space still finds color, while through the rt alias pink is not in color's
		// list, so executeCommand returns false and the usage is answered.
		assertEquals(Arrays.asList("color [red]"), console("radartest  color red"));
		assertEquals(Arrays.asList("\u00a7c/radartest color <color>"), console("rt color pink"));
		// secret gives the default refusal, hidden the message set on it.
		assertEquals(Arrays.asList("\u00a7cYou do not have permission to use this sub-command."), run(bob, "radartest secret"));
		assertEquals(Arrays.asList("\u00a7cAsk an admin."), run(bob, "radartest hidden"));
		// me is typed for Player, so the console is refused; consoleonly is typed for the console,
		// so bob is refused.
		assertEquals(Arrays.asList("\u00a7cYou cannot use this sub-command from the console."), console("radartest me"));
		assertEquals(Arrays.asList("me []"), run(bob, "radartest me"));
		assertEquals(Arrays.asList("\u00a7cPlayers are not allowed to use this command."), run(bob, "consoleonly"));
		assertEquals(Arrays.asList("console only"), console("consoleonly"));
		bob.permissions.clear();
		// Without radartest.use bob is stopped at the parent before any sub-command runs.
		assertEquals(Arrays.asList("You may not use radartest."), run(bob, "radartest me"));
	}

	@Test
	void tabCompletionOffersSubCommandsAndTheirArguments() {
		assertEquals(Arrays.asList("about", "help"), server.tabComplete(server.getConsole(), "radarcommandsapi "));
		assertEquals(Arrays.asList("about"), server.tabComplete(server.getConsole(), "radarcommandsapi a"));
		// color's list red, green, blue comes back sorted, and a typed prefix filters it.
		assertEquals(Arrays.asList("blue", "green", "red"), server.tabComplete(server.getConsole(), "radartest color "));
		assertEquals(Arrays.asList("green"), server.tabComplete(server.getConsole(), "radartest color g"));
		assertEquals(Arrays.asList("color", "help", "hidden", "secret"), server.tabComplete(server.getConsole(), "radartest "));
		// The console sees secret and hidden but not me; bob sees me but neither of the two he
		// lacks permission for.
		assertEquals(Arrays.asList("color", "help", "me"), server.tabComplete(bob, "radartest "));
	}

	@Test
	void registeringFailsOnConflictsMissingLabelsAndOtherThreads() throws Exception {
		// radartest and radartest color also name /radarcommandsapi as an alias, and leave it alone
		assertTrue(server.getCommandMap().getCommand("radarcommandsapi") instanceof CommandsAPISuperCommand);
		// RadarTest's Echo for the taken label falls back to the prefixed label, where it answers
		// with that label and no arguments.
		assertEquals(Arrays.asList("radartest:radarcommandsapi []"), console("radartest:radarcommandsapi"));
		assertTrue(server.getLog().contains("[WARNING] [RadarCommandsAPI] <RadarTest> /radarcommandsapi has already been registered by another party. It will be registered under \"radartest:radarcommandsapi\"."));
		assertTrue(server.getLog().contains("[WARNING] [RadarCommandsAPI] <RadarTest> Failed to find a match for undeclared. Perhaps the command is not properly registered in your plugin.yml?"));
		// With no match in plugin.yml, undeclared gets no map entry and is not in the API's list.
		assertNull(server.getCommandMap().getCommand("undeclared"));
		assertNull(RadarCommandsAPI.instance.getCommandByName("undeclared"));
		int registered = RadarCommandsAPI.instance.getCommandList().size();
		// Registering from another thread is refused; join waits for it, so the size check sees
		// the outcome and the list is unchanged.
		Thread other = new Thread(() -> RadarCommandsAPI.instance.registerCommand(new RadarTestPlugin.Echo("consoleonly")));
		other.start();
		other.join();
		assertEquals(registered, RadarCommandsAPI.instance.getCommandList().size());
		assertTrue(server.getLog().contains("[WARNING] [RadarCommandsAPI] Could not register consoleonly because commands must be registered within the server's main thread."));
	}
}
