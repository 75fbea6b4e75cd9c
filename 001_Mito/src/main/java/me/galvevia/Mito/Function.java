/*
 * Keeps the current holder's name in data.yml and carries out a change of holder. updateMito first
 * runs the Comandos2 console commands while <oldmito> still resolves to the previous name. It then
 * stores the new name through setMito, broadcasts AnuncioNovoMito and runs Comandos with <player>
 * set to the new name. When the new holder is online it also plays the lightning effect and calls
 * updateScore to move the scoreboard team to them.
 */
package me.galvevia.Mito;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Vector;

public class Function
{
	private static Function get = new Function();
	
	public static Function get()
	{
		return get;
	}
	
	public String getMito()
	{
		return Mito.getMain().cfgmito.getString("MitoAtual");
	}
	
	public void setMito(String mito)
	{
		// Saves to disk and then reloads the file, so cfgmito is replaced by a fresh object
		// holding what was written.
		Mito.getMain().cfgmito.set("MitoAtual", mito);
		Mito.getMain().saveData();
		Mito.getMain().dataFile = new File(Mito.getMain().getDataFolder(), "data.yml");
		Mito.getMain().cfgmito = YamlConfiguration.loadConfiguration(Mito.getMain().dataFile);
	}
	
	public void updateScore()
	{
		// The scoreboard only exists when it is enabled in the config
		if(Mito.getMain().sb == null) return;
		Team MitoTeam = Mito.getMain().sb.getTeam("msmito");
		Player NewMitoTeam = Bukkit.getPlayer(getMito());
		// Every existing member is removed first, so the team holds at most the one current
		// holder.
		for(OfflinePlayer OldMitoTeam : MitoTeam.getPlayers())
		{
			MitoTeam.removePlayer(OldMitoTeam);
		}
		if(NewMitoTeam != null)
		{
			MitoTeam.addPlayer(NewMitoTeam);
		}
		for(Player onServer : Mito.getMain().getServer().getOnlinePlayers())
		{
			// Each online player gets the shared board, so the team prefix shows on the holder's
			// name.
			onServer.setScoreboard(Mito.getMain().sb);
		}
	}
	
	public void updateMito(String mito)
	{
		Player newmito = Bukkit.getServer().getPlayer(mito);
		// Bukkit.getPlayer matches online players only. An offline name takes this branch, which
		// skips the lightning and the updateScore call.
		if(newmito == null)
		{
			for(String comandos2 : Mito.getMain().getConfig().getStringList("Configuracoes.Comandos2"))
			{
				// getMito is read here before setMito below, so <oldmito> is the outgoing holder.
				Mito.getMain().getServer().dispatchCommand(Mito.getMain().getServer().getConsoleSender(), comandos2.replaceAll("<oldmito>", getMito()));
			}
			
			setMito(mito);
			for(String bc : Mito.getMain().getConfig().getStringList("Mensagens.Info.AnuncioNovoMito"))
			{
				Mito.getMain().getServer().broadcastMessage(bc.replaceAll("&", "§").replaceAll("<mito>", mito).replaceAll("<prefix>", Msg.get().Prefix()));
			}
			for(String cmds : Mito.getMain().getConfig().getStringList("Configuracoes.Comandos"))
			{
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmds.replaceAll("<player>", mito));
			}
			
			return;
		}
		else
		{
			for(String comandos2 : Mito.getMain().getConfig().getStringList("Configuracoes.Comandos2"))
			{
				Mito.getMain().getServer().dispatchCommand(Mito.getMain().getServer().getConsoleSender(), comandos2.replaceAll("<oldmito>", getMito()));
			}
			
			setMito(mito);
			for(String bc : Mito.getMain().getConfig().getStringList("Mensagens.Info.AnuncioNovoMito"))
			{
				Mito.getMain().getServer().broadcastMessage(bc.replaceAll("&", "§").replaceAll("<mito>", mito).replaceAll("<prefix>", Msg.get().Prefix()));
			}
			for(String cmds : Mito.getMain().getConfig().getStringList("Configuracoes.Comandos"))
			{
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmds.replaceAll("<player>", mito));
			}
			if(Mito.getMain().getConfig().getBoolean("Configuracoes.Ativar.Raio") == true)
			{
				// Four strikes land at small X and Z offsets around the player, for example 0.7
				// blocks along +X. strikeLightningEffect shows the bolt without dealing damage.
				Vector[] lights = { new Vector(0.7, 0, 0), new Vector(-0.8, 0, 0), new Vector(0, 0, 0.9), new Vector(0, 0, -0.8) };
				for (Vector l : lights) {
					newmito.getWorld().strikeLightningEffect(newmito.getLocation().add(l));
				}
				newmito.getWorld().playSound(newmito.getLocation(), Sound.AMBIENCE_THUNDER, 20, 1);
				for (int i = 0; i < 10; i++) {
					newmito.playEffect(newmito.getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
				}
			}
			updateScore();
		}
	}
}
