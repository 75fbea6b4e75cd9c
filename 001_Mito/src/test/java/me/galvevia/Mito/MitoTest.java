/*
 * Tests the Mito plug-in built into target/classes by starting it on the console-driven
 * org.bukkit.Server in a fresh temporary folder, typing console lines and checking the printed
 * text and the files in plugins/Mito. start and run both clear the one output buffer, so each
 * returns only what its own call printed. restartWith stops the server, edits config.yml through
 * YamlConfiguration and starts a new Server on the same folder, so data.yml and the edited config
 * outlive the restart.
 */
package me.galvevia.Mito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the stand-in server with this module's plug-in, as a user types console lines. */
public class MitoTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private String started;
	
	@Before
	public void setUp() throws Exception
	{
		started = start();
	}
	
	/** Starts the server with the plug-in of target/classes, loaded as any plugins/*.jar; without the plug-ins named. */
	private String start(String... missing) throws Exception
	{
		out.reset();
		server = new Server(dir.getRoot(), new PrintStream(out, true, "UTF-8"));
		// The Server constructor puts Vault and Legendchat in this map and getPlugin reads it, so
		// removing a name here makes getPlugin return null for it.
		for(String name : missing) server.plugins.remove(name);
		// The path is relative to the working directory, so the classes must already be compiled;
		// load reads plugin.yml there and enables the plug-in.
		server.load(new File("target/classes"));
		return out.toString("UTF-8");
	}
	
	/** Runs console lines ("tick" runs one tick and waits for the refresh threads) and returns what was printed. */
	private String run(String... lines) throws Exception
	{
		out.reset();
		for(String line : lines)
		{
			if(!line.equals("tick")) server.line(line);
			else
			{
				server.tick();
				// After the tick, every live thread whose class is named CheckMitoThread is
				// joined, so what those threads print is in the buffer before it is read.
				for(Thread t : Thread.getAllStackTraces().keySet()) if(t.getClass().getSimpleName().equals("CheckMitoThread")) t.join();
			}
		}
		return out.toString("UTF-8");
	}
	
	private String file(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(dir.getRoot(), "plugins/Mito/" + name).toPath()), "UTF-8");
	}
	
	/** Stops, sets a value in config.yml and starts again. */
	private void restartWith(String path, Object value) throws Exception
	{
		run("stop");
		File config = new File(dir.getRoot(), "plugins/Mito/config.yml");
		YamlConfiguration c = YamlConfiguration.loadConfiguration(config);
		// Setting a dotted path such as Configuracoes.Comandos creates the nested maps; save then
		// dumps the whole tree in block style, dropping any comments the file had.
		c.set(path, value);
		c.save(config);
		start();
	}
	
	@Test
	public void startWritesFilesMakesTeamAndStops() throws Exception
	{
		assertTrue(started, started.contains("config.yml Criado.") && started.contains("data.yml Criado.") && started.contains("Plugin Ativado."));
		assertEquals("MitoAtual: ''\n", file("data.yml"));
		assertTrue(file("config.yml").contains("ScoreboardTag"));
		// Reads the public instance field sb by reflection from the plug-in registered under the
		// name Mito.
		Scoreboard sb = (Scoreboard) server.plugins.get("Mito").getClass().getField("sb").get(server.plugins.get("Mito"));
		assertTrue(sb.getTeam("msmito") != null);
		assertTrue(run("mito").contains("O mito atual é"));
		assertTrue(run("stop").contains("Plugin Desativado."));
		assertTrue(start().contains("config.yml Carregado."));
	}
	
	@Test
	public void missingVaultOrLegendchatDisablesThePlugin() throws Exception
	{
		// setUp's server is stopped first; each loop pass then builds a new Server on the same
		// folder without one of the two required plug-ins.
		run("stop");
		for(String missing : new String[] {"Vault", "Legendchat"})
		{
			String started = start(missing);
			assertTrue(started, started.contains(missing + " Nao Encontrado.") && started.contains("Plugin Desativado."));
			assertFalse(started.contains("Ligando Plugin."));
			// Server.command skips disabled plug-ins, so once the plug-in has reported itself
			// disabled, mito is an unknown command.
			assertEquals("Unknown command\n", run("mito"));
		}
	}
	
	@Test
	public void mitoShowsTheHolderToTheConsoleAndToPermittedPlayers() throws Exception
	{
		run("setmito Ana", "join Bob", "join Carl", "op Carl");
		assertTrue(run("mito").contains("O mito atual é Ana"));
		// Bob is not an operator, and a Player's hasPermission is its op status, so he is refused
		// while Carl is answered.
		assertEquals("[Bob] [Mito] Você não tem permissão.\n", run("as Bob mito"));
		assertEquals("[Carl] [Mito] O mito atual é Ana\n", run("as Carl mito"));
	}
	
	@Test
	public void creditosShowsThePluginVersion() throws Exception
	{
		assertEquals("[ModernCraft-Mito] Autor: AutorExemplo\n[ModernCraft-Mito] Versão: 1.0\n", run("mito creditos"));
	}
	
	@Test
	public void atualizarRebuildsTheTeam() throws Exception
	{
		run("setmito Ana", "join Ana");
		assertEquals("Online: Ana\n", run("list"));
		assertTrue(run("mito atualizar").contains("Tags Atualizadas"));
		// Before atualizar Ana shows no prefix; afterwards list finds the [Mito] prefix through
		// her scoreboard.
		assertEquals("Online: [Mito] Ana\n", run("list"));
	}
	
	@Test
	public void unknownSubcommandIsRefused() throws Exception
	{
		assertTrue(run("mito xyz").contains("Comando desconhecido."));
	}
	
	@Test
	public void setmitoGivesTheTitleAndRunsTheCommands() throws Exception
	{
		restartWith("Configuracoes.Comandos", java.util.Arrays.asList("give <player> diamante"));
		restartWith("Configuracoes.Comandos2", java.util.Arrays.asList("take <oldmito>"));
		assertTrue(run("setmito").contains("Use: /setmito"));
		String offline = run("setmito Bob");
		// With no previous holder, <oldmito> becomes empty, leaving "take " with a trailing space;
		// Bob is offline, so no lightning is struck.
		assertTrue(offline, offline.contains("CONSOLE runs /take \n") && offline.contains("[Broadcast] [Mito] Bob é o novo mito!") && offline.contains("CONSOLE runs /give Bob diamante"));
		assertFalse(offline.contains("lightning"));
		assertEquals("MitoAtual: Bob\n", file("data.yml"));
		String online = run("join Ana", "setmito Ana");
		// Now Bob is the old holder; Ana stands at 0 64 0, and the lightning is printed at x 0.7
		// of that spot.
		assertTrue(online, online.contains("CONSOLE runs /take Bob") && online.contains("lightning at 0.7 64.0 0.0") && online.contains("sound AMBIENCE_THUNDER") && online.contains("[Ana] effect MOBSPAWNER_FLAMES"));
		assertEquals("Online: [Mito] Ana\n", run("list"));
	}
	
	@Test
	public void joinAndQuitOfTheHolderAreAnnounced() throws Exception
	{
		run("setmito Ana");
		assertEquals("", run("join Bob", "quit Bob"));
		assertEquals("[Broadcast] [Mito] O mito Ana entrou no servidor!\n", run("join Ana"));
		assertEquals("[Broadcast] [Mito] O mito Ana saiu do servidor!\n", run("quit Ana"));
	}
	
	@Test
	public void theHolderGetsTheChatTag() throws Exception
	{
		run("setmito Ana", "join Ana", "join Bob");
		assertEquals("[Mito] Ana: oi\nBob: oi\n", run("chat Ana oi", "chat Bob oi"));
		run("setmito bob");
		assertEquals("[Mito] Bob: oi\n", run("chat Bob oi"));
	}
	
	@Test
	public void killingTheHolderTakesTheTitle() throws Exception
	{
		run("setmito Ana", "join Ana", "join Bob");
		assertEquals("", run("kill Ana"));
		assertTrue(run("kill Ana Bob").contains("[Bob] [Mito] Parabéns Bob, você matou Ana e agora é o novo mito!"));
		assertEquals("MitoAtual: Bob\n", file("data.yml"));
		assertEquals("Online: Ana, [Mito] Bob\n", run("list"));
		// The holder is set as lower-case ana, yet Bob killing Ana still passes the title.
		run("setmito ana");
		assertTrue(run("kill Ana Bob").contains("Parabéns Bob"));
	}
	
	@Test
	public void theRefreshPutsTheHolderInTheTeam() throws Exception
	{
		run("setmito Ana", "join Ana");
		run("tick");
		assertEquals("Online: [Mito] Ana\n", run("list"));
		restartWith("Configuracoes.Ativar.Scoreboard", false);
		// With Configuracoes.Ativar.Scoreboard off, a tick prints nothing.
		assertEquals("", run("tick"));
	}
}
