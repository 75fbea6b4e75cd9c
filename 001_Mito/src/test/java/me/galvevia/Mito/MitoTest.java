package me.galvevia.Mito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.scoreboard.Scoreboard;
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
	
	/** Starts the server with the plug-in of target/classes, loaded as any plugins/*.jar; without the plug-ins named. */
	private String start(String... missing) throws Exception
	{
		out.reset();
		server = new Server(dir.getRoot(), new PrintStream(out, true, "UTF-8"));
		for(String name : missing) server.plugins.remove(name);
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
				for(Thread t : Thread.getAllStackTraces().keySet()) if(t.getClass().getSimpleName().equals("CheckMitoThread")) t.join();
			}
		}
		return out.toString("UTF-8");
	}
	
	private String file(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(dir.getRoot(), "plugins/Mito/" + name).toPath()), "UTF-8");
	}
	
	@Test
	public void startWritesFilesMakesTeamAndStops() throws Exception
	{
		String started = start();
		assertTrue(started, started.contains("config.yml Criado.") && started.contains("data.yml Criado.") && started.contains("Plugin Ativado."));
		assertEquals("MitoAtual: ''\n", file("data.yml"));
		assertTrue(file("config.yml").contains("ScoreboardTag"));
		Scoreboard sb = (Scoreboard) server.plugins.get("Mito").getClass().getField("sb").get(server.plugins.get("Mito"));
		assertTrue(sb.getTeam("msmito") != null);
		assertTrue(run("mito").contains("O mito atual é"));
		assertTrue(run("stop").contains("Plugin Desativado."));
		assertTrue(start().contains("config.yml Carregado."));
	}
}
