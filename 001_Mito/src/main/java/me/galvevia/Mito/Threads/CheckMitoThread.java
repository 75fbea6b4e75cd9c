/*
 * Rebuilds the "msmito" scoreboard team so it holds only the player from Function.get().getMito(),
 * then gives the shared scoreboard to every online player, logging timing when the debug flag is
 * set.
 */
package me.galvevia.Mito.Threads;

import me.galvevia.Mito.Function;
import me.galvevia.Mito.Mito;
import me.galvevia.Mito.Msg;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

public class CheckMitoThread extends Thread {
	
	@Override
	public void run()
	{
		long start=System.currentTimeMillis();
		if(Mito.getMain().getConfig().getBoolean("Configuracoes.Ativar.Debug")){
		    Msg.get().console("&aAtualizando Tags");
		}
		// Stops before the team lookup when no scoreboard exists yet.
		if(Mito.getMain().sb == null) return;
		Team MitoTeam = Mito.getMain().sb.getTeam("msmito");
		OfflinePlayer NewMitoTeam = Bukkit.getOfflinePlayer(Function.get().getMito());
		// Empties the team first so only the new player remains.
		for (OfflinePlayer OldMitoTeam : MitoTeam.getPlayers()) MitoTeam.removePlayer(OldMitoTeam);
		if(NewMitoTeam != null) MitoTeam.addPlayer(NewMitoTeam);
		for (Player onServer : Mito.getMain().getServer().getOnlinePlayers()) onServer.setScoreboard(Mito.getMain().sb);
		// Elapsed time since start, in milliseconds.
		if(Mito.getMain().getConfig().getBoolean("Configuracoes.Ativar.Debug"))Msg.get().console("&aTags Atualizadas.("+(System.currentTimeMillis()-start)+ " ms)");	
	}

}
