/*
 * Tests the Mito plug-in of target/classes on the console-driven org.bukkit.Server, one fresh
 * temporary folder per test, by typing console lines and checking printed text and the files in
 * plugins/Mito. Player commands go through "as Admin", since setUp and restartWith both join Admin
 * and make him an operator, and the console itself is refused mito. run and start clear the shared
 * output buffer, so each returns only its own output; restartWith edits config.yml between a stop
 * and a new Server on the same folder.
 */
package me.galvevia.Mito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the stand-in server with this module's plug-in, as a user types console lines. */
public class MitoTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private String started;

	/** Starts the server; Admin is an operator online. */
	@Before
	public void setUp() throws Exception {
		started = start();
		// Admin passes permission checks because a Player's hasPermission is its op status.
		run("join Admin", "op Admin");
	}

	/** Starts the server with the plug-in of target/classes, loaded as any plugins/*.jar; without the plug-ins named. */
	private String start(String... missing) throws Exception {
		out.reset();
		server = new Server(dir.getRoot(), new PrintStream(out, true, "UTF-8"));
		for(String name : missing) server.plugins.remove(name);
		server.load(new File("target/classes"));
		return out.toString("UTF-8");
	}

	/** Runs console lines ("tick" runs one tick) and returns what was printed. */
	private String run(String... lines) throws Exception {
		out.reset();
		for(String line : lines) {
			// A tick runs only the tasks Server.tick finds due; output from other threads is not
			// waited for.
			if(line.equals("tick")) server.tick();
			else server.line(line);
		}
		return out.toString("UTF-8");
	}

	private String file(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir.getRoot(), "plugins/Mito/" + name).toPath()), "UTF-8");
	}

	/** Stops, sets a value in config.yml and starts again. */
	private void restartWith(String path, Object value) throws Exception {
		run("stop");
		File config = new File(dir.getRoot(), "plugins/Mito/config.yml");
		YamlConfiguration c = YamlConfiguration.loadConfiguration(config);
		c.set(path, value);
		c.save(config);
		start();
		// The new Server has nobody online, so Admin must join and be made an operator again.
		run("join Admin", "op Admin");
	}

	@Test
	public void startWritesFilesMakesTeamAndStops() throws Exception {
		assertTrue(started, started.contains("Ligando Plugin. v0.3(Autor=[ExemploAutor])") && started.contains("Config.yml Criado.") && started.contains("Data.yml Criado."));
		assertEquals("MitoAtual:\n", file("data.yml"));
		assertTrue(file("config.yml").contains("ScoreboardTag"));
		// sb is a static field in this plug-in, so it is read without an instance.
		Scoreboard sb = (Scoreboard) server.plugins.get("Mito").getClass().getField("sb").get(null);
		assertTrue(sb.getTeam("msmito") != null);
		assertTrue(run("stop").contains("Plugin Desativado."));
		assertTrue(start().contains("Config.yml Carregado."));
	}

	@Test
	public void missingVaultOrLegendchatDisablesThePlugin() throws Exception {
		run("stop");
		for(String missing : new String[] {"Vault", "Legendchat"}) {
			String started = start(missing).toLowerCase();
			assertTrue(started, started.contains(missing.toLowerCase() + " nao encontrado.") && started.contains("plugin desativado."));
			assertFalse(started.contains("ligando plugin"));
			// Only the unknown command is printed, so the tick adds no output either.
			assertEquals("Unknown command\n", run("mito", "tick"));
		}
	}

	@Test
	public void mitoShowsTheHolderToPermittedPlayersOnly() throws Exception {
		run("join Ana");
		assertEquals("[Mito] Somente jogadores podem usar este comando.\n", run("mito"));
		assertEquals("[Ana] [Mito] Você não tem permissão.\n", run("as Ana mito"));
		assertEquals("[Admin] [Mito] Ainda não há um mito.\n", run("as Admin mito"));
		run("as Admin setmito Ana");
		assertEquals("[Admin] [Mito] O mito atual é Ana\n", run("as Admin mito"));
	}

	@Test
	public void creditosShowsTheVersion() throws Exception {
		assertEquals("[Admin] [ModernCraft-Mito] Autor: ExemploAutor\n[Admin] [ModernCraft-Mito] Versão: 0.3\n", run("as Admin mito creditos"));
	}

	@Test
	public void atualizarRebuildsTheTeam() throws Exception {
		assertEquals("[Admin] [ModernCraft-Mito] Tags Atualizadas com Sucesso.\n", run("tick", "as Admin mito atualizar"));
		run("as Admin setmito Ana", "join Ana");
		// Ana is the holder but has no prefix until atualizar rebuilds the team.
		assertEquals("Online: Admin, Ana\n", run("list"));
		assertEquals("[Admin] [ModernCraft-Mito] Tags Atualizadas com Sucesso.\n", run("as Admin mito atualizar"));
		assertEquals("Online: Admin, [Mito] Ana\n", run("list"));
	}

	@Test
	public void unknownSubcommandShowsTheUsage() throws Exception {
		assertEquals("[Admin] /mito [creditos|atualizar]\n", run("as Admin mito xyz"));
	}

	@Test
	public void setmitoGivesTheTitleAndRunsTheCommands() throws Exception {
		restartWith("Configuracoes.Comandos", Arrays.asList("give <player> diamante"));
		// In these commands <player> is the holder each list concerns: the new one in Comandos,
		// the previous one in Comandos2, as "take Bob" below shows.
		restartWith("Configuracoes.Comandos2", Arrays.asList("take <player>"));
		assertEquals("[Admin] [Mito] Use: /setmito <jogador>\n", run("as Admin setmito"));
		String offline = run("as Admin setmito Bob");
		assertTrue(offline, offline.contains("[Admin] [Mito] Bob agora é o mito.") && offline.contains("[Broadcast] [Mito] Bob é o novo mito!") && offline.contains("CONSOLE runs /give Bob diamante"));
		// With no previous holder no take command runs, and offline Bob gets no lightning.
		assertFalse(offline, offline.contains("take") || offline.contains("lightning"));
		assertEquals("MitoAtual: Bob\n", file("data.yml"));
		String online = run("join Ana", "as Admin setmito ana");
		// Ana stands at 0 64 0, so the lightning's x of 0.7 is an offset from her spot.
		assertTrue(online, online.contains("CONSOLE runs /take Bob") && online.contains("lightning at 0.7 64.0 0.0") && online.contains("sound AMBIENCE_THUNDER") && online.contains("[Ana] effect MOBSPAWNER_FLAMES"));
		assertEquals("Online: Admin, [Mito] Ana\n", run("list"));
		// data.yml is overwritten with Bob behind the plug-in's back; stop then writes Ana back,
		// so the holder held in memory wins on disable.
		Files.write(new File(dir.getRoot(), "plugins/Mito/data.yml").toPath(), "MitoAtual: Bob\n".getBytes("UTF-8"));
		run("stop");
		assertEquals("MitoAtual: Ana\n", file("data.yml"));
	}

	@Test
	public void joinAndQuitOfTheHolderAreAnnounced() throws Exception {
		run("as Admin setmito Ana");
		assertEquals("", run("join Bob", "quit Bob"));
		assertEquals("[Broadcast] [Mito] O mito Ana entrou no servidor!\n", run("join Ana"));
		assertEquals("[Broadcast] [Mito] O mito Ana saiu do servidor!\n", run("quit Ana"));
	}

	@Test
	public void theHolderGetsTheChatTag() throws Exception {
		run("as Admin setmito Ana", "join Ana");
		// The {msmito} chat tag is [Mito] for the holder and empty for Admin.
		assertEquals("[Mito] Ana: oi\nAdmin: oi\n", run("chat Ana oi", "chat Admin oi"));
		// Bob is made holder while offline and in lower case, then joins; his chat still carries
		// the tag.
		run("as Admin setmito bob", "join Bob");
		assertEquals("[Mito] Bob: oi\n", run("chat Bob oi"));
	}

	@Test
	public void killingTheHolderTakesTheTitle() throws Exception {
		run("join Ana", "join Bob", "as Admin setmito Ana");
		assertEquals("", run("kill Ana"));
		assertTrue(run("kill Ana Bob").contains("[Bob] [Mito] Parabéns Bob, você matou Ana e agora é o novo mito!"));
		assertEquals("MitoAtual: Bob\n", file("data.yml"));
		assertEquals("Online: Admin, Ana, [Mito] Bob\n", run("list"));
		run("as Admin setmito carl", "join Carl");
		// The holder was set as lower-case carl, yet Ana killing Carl takes the title.
		assertTrue(run("kill Carl Ana").contains("Parabéns Ana"));
	}

	@Test
	public void theRefreshPutsTheHolderInTheTeam() throws Exception {
		run("as Admin setmito Ana", "join Ana", "tick");
		assertEquals("Online: Admin, [Mito] Ana\n", run("list"));
		restartWith("Configuracoes.Ativar.Scoreboard", false);
		// After the restart Ana is offline, so she joins again; with
		// Configuracoes.Ativar.Scoreboard off, none of these steps may print an Error line, which
		// the Server writes for exceptions from lines, tasks, handlers and threads.
		String refreshed = run("join Ana", "tick", "as Admin mito atualizar", "as Admin setmito Ana", "kill Ana Admin");
		assertFalse(refreshed, refreshed.contains("Error"));
	}
}
