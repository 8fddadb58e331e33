/*
 * Drives Main through onEnable and onCommand, with the test itself acting as the command sender
 * named Alice. Replies to the sender collect in replies, while broadcasts, which the stub Bukkit
 * prints to standard output, are caught by swapping System.out for an in-memory stream. Each test
 * first deletes the config file and enables the plugin, so it starts from the bundled defaults.
 */
package com.calvono.custom.say;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

public class MainTest implements CommandSender {
	private final File file = new File("plugins/CustomSay/config.yml");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private final List<String> replies = new ArrayList<>();
	private final Main main = new Main();
	private boolean op = true;

	@Before
	public void enable() {
		// Deleting before onEnable keeps edits made by an earlier test, such as the rewritten file
		// in reloadReadsEditedFile, from leaking into the next one.
		file.delete();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		main.onEnable();
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	public void sendMessage(String message) {
		replies.add(message);
	}

	public String getName() {
		return "Alice";
	}

	public boolean hasPermission(String name) {
		return false;
	}

	public boolean isOp() {
		return op;
	}

	private String run(String name, String... args) {
		assert main.onCommand(this, new Command(name), name, args);
		// The stream is never reset within a test, so this returns everything broadcast since
		// enable, not just this call's output.
		return out.toString(StandardCharsets.UTF_8).trim();
	}

	@Test
	public void enableWritesBundledDefaults() throws Exception {
		assertEquals(new Yaml().<Object>load(getClass().getResourceAsStream("/config.yml")), new Yaml().load(Files.readString(file.toPath())));
	}

	@Test
	public void sayBroadcastsPrefixAndColouredMessage() {
		// The expected text shows the default prefix, &a turned into §a, and each %me replaced by
		// the sender name.
		assertEquals("§d[SERVER] §aHi Alice, Alice", run("say", "&aHi", "%me,", "%me"));
	}

	@Test
	public void csayBroadcastsWithoutPrefix() {
		assertEquals("§bNo prefix", run("csay", "&bNo", "prefix"));
	}

	@Test
	public void setPrefixIsUsedBySay() {
		run("cs-set", "&6[HQ]");
		assertEquals(List.of("[§3Custom Say§f] Prefix has been changed to §6[HQ]"), replies);
		assertEquals("§6[HQ] after", run("say", "after"));
	}

	@Test
	public void reloadReadsEditedFile() throws Exception {
		Files.writeString(file.toPath(), "Messages:\n  Reload: Done\n");
		run("cs-reload");
		assertEquals(List.of("[§3Custom Say§f] Done"), replies);
	}

	@Test
	public void refusesEmptyMessageAndUnpermittedSender() {
		run("say");
		run("csay");
		op = false;
		run("say", "a");
		run("csay", "a");
		run("cs-set", "a");
		// An empty string here means none of the six calls above broadcast anything.
		assertEquals("", run("cs-reload"));
		String empty = "[§3Custom Say§f] You must type a message";
		String noPerm = "[§3Custom Say§f] You are not allowed to use this command";
		assertEquals(List.of(empty, empty, noPerm, noPerm, noPerm, noPerm), replies);
	}
}
