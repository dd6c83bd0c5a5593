/*
 * Drives the plug-in end to end: each test loads it into a fresh server over a temporary folder,
 * with any plug-ins or services registered first, then types player lines and checks what one
 * player received. A player's message list is live, so it keeps growing over later type calls.
 */
package ca.branedex.iTranslate;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Logger;

import com.massivecraft.factions.FPlayers;
import com.memetix.mst.language.Language;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.BeforeClass;
import org.junit.Test;

import service.TranslationService;

// Runs the plug-in as the stand-in server's main does: loaded from plugin.yml, typed at by players.
public class iTranslateTest
{
	static final String P = "\u00a7d";
	Server server;

	@BeforeClass
	public static void startService() throws Exception
	{
		// It binds loopback ports 80 and 443, so it runs once per class rather than once per test.
		TranslationService.start();
	}

	// Registers each key and value given, then loads the plug-in.
	iTranslate start(Object... registered) throws Exception
	{
		// The constructor also points Bukkit's static server here, so Bukkit.getPlayer sees this
		// test's players.
		server = new Server(Files.createTempDirectory("plugins").toFile());
		for (int i = 0; i < registered.length; i += 2)
		{
			server.registered.put(registered[i], registered[i + 1]);
		}
		return (iTranslate) server.load();
	}

	// Types the lines and returns all that the first line's player was sent.
	List<String> type(String... lines)
	{
		for (String line : lines)
		{
			server.type(line);
		}
		return server.getPlayer(lines[0].split(":")[0]).messages;
	}

	@Test
	public void startsWithConfigAndAnswers() throws Exception
	{
		assertTrue(new File(start().dataFolder, "config.yml").isFile());
		assertEquals(asList(P + "You are not currently translating, you can start by using /translate <language>"), type("bob: /translate"));
	}

	@Test
	public void optsInRefusesUnknownCodesAndTurnsOff() throws Exception
	{
		start();
		assertEquals(asList(P + "Invalid language code :(", P + "You are not translating", P + "Now translating all chat messages to (language code): fr",
			P + "You are currently translating in: fr", P + "Translations turned off"),
			type("bob: /translate xx", "bob: /translate off", "bob: /translate fr", "bob: /translate", "bob: /translate off"));
	}

	@Test
	public void listsTheServiceCodes() throws Exception
	{
		start();
		assertEquals(asList(P + "Looking up language codes!", "en", "fr", "es", "de", P + "Above codes can be entered with /translate <code>"), type("bob: /translate list"));
	}

	@Test
	public void translatorRemovesThePatternFirst() throws Exception
	{
		// The pattern removes "<b>", leaving "hello world", which the word table maps to "bonjour
		// monde".
		assertEquals("bonjour monde", start().listener.translator.translate("hello <b>world", Language.FRENCH, "<[^>]*>"));
	}

	@Test
	public void taggedLinesAreSaidTranslated() throws Exception
	{
		start();
		List<String> alice = type("alice: %tfr hello world", "alice: %txx hi", "alice: hi %tfr");
		// A non-op fails hasPermission in the Player stub, so the next tagged line is broadcast as
		// typed.
		server.getPlayer("alice").op = false;
		type("alice: %tes good day");
		assertEquals(asList("<alice> bonjour monde", P + "Invalid language code :(", "<alice> hi %tfr", "<alice> %tes good day"), alice);
	}

	@Test
	public void chatIsRelayedInEachListenersLanguage() throws Exception
	{
		Chat chat = new Chat();
		start("Vault", chat);
		Logger log = Logger.getLogger("iTranslate");
		// Any record this logger accepts throws, so the first phase must log nothing.
		log.setFilter(r -> { throw new AssertionError(r.getMessage()); });
		// Built directly, carol never joins the server's player map, so no broadcast reaches her.
		new Player(server, "carol").chat("/translate fr");
		// Index 0 is bob's opt-in reply, 1 the plain broadcast and 2 the relay; with no tag,
		// prefix or suffix the relay starts with a space.
		assertEquals(" alice: \u00a77\u00a77bonjour ami", type("bob: /translate fr", "alice: hello friend").get(2));
		log.setFilter(null);

		chat.prefixes.put("alice", "&c[VIP] ");
		chat.suffixes.put("alice", "&e*");
		FPlayers.i.tags.put("alice", "Wolves");
		start("Vault", chat, Chat.class, chat, "Factions", FPlayers.i);
		// "bonjour ami" is detected as French, bob's own language, so only the plain broadcast
		// reaches him.
		assertEquals(asList(P + "Now translating all chat messages to (language code): fr", "<alice> hello friend", "Wolves \u00a7c[VIP] alice\u00a7e*: \u00a77\u00a77bonjour ami",
			"<alice> bonjour ami"), type("bob: /translate fr", "alice: hello friend", "alice: bonjour ami"));
	}
}
