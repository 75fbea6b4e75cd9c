package me.galvevia.Mito;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Vector;

/**
 * Listens for join, quit, chat and death events and keeps the current holder's name in
 * Mito.getMain().mito. The name is compared case-insensitively, since /setmito keeps an offline
 * name as typed.
 */
public class Eventos implements Listener{

	@EventHandler
	public void Join(PlayerJoinEvent e) {
		// Only the current holder's join is announced, and only when Configuracoes.Ativar.Join is
		// true. Color codes are converted by replacing every "&" with "§".
		if (e.getPlayer().getName().equalsIgnoreCase(Mito.getMain().mito)) {
			if (Mito.getMain().getConfig().getBoolean("Configuracoes.Ativar.Join")) {
				String prefix = Mito.getMain().getConfig().getString("Prefix").replaceAll("&", "§");
				String join = Mito.getMain().getConfig().getString("Mensagens.Info.Entrou")
						.replaceAll("&", "§").replaceAll("<mito>", e.getPlayer().getName()).replaceAll("<prefix>", prefix);
				Mito.getMain().getServer().broadcastMessage(join);
				return;
			}
		}
	}
	@EventHandler
	public void Leave(PlayerQuitEvent e) {
		// Mirrors Join for quits, gated by Configuracoes.Ativar.Leave.
		if (e.getPlayer().getName().equalsIgnoreCase(Mito.getMain().mito)) {
			if (Mito.getMain().getConfig().getBoolean("Configuracoes.Ativar.Leave")) {
				String prefix = Mito.getMain().getConfig().getString("Prefix").replaceAll("&", "§");
				String leave = Mito.getMain().getConfig().getString("Mensagens.Info.Saiu")
						.replaceAll("&", "§").replaceAll("<mito>", e.getPlayer().getName()).replaceAll("<prefix>", prefix);
				Mito.getMain().getServer().broadcastMessage(leave);
				return;
			}
		}
	}
	@EventHandler
	public void Chat(ChatMessageEvent e) {
		// Only acts when the chat format has a msmito tag and the sender's name matches the
		// stored holder, ignoring case. Other senders keep Legendchat's default value for that tag.
		if (e.getTags().contains("msmito") && e.getSender().getName().equalsIgnoreCase(Mito.getMain().mito)) {
			if (Mito.getMain().getConfig().getBoolean("Configuracoes.Ativar.AtivarTagChat")) {
				String tag = Mito.getMain().getConfig().getString("ChatTag").replaceAll("&", "§");
				e.setTagValue("msmito", tag);
				return;
			}
		}
	}
	//Montar Eventos Apos Matar Mito Atual.
	@EventHandler
	public void Death(PlayerDeathEvent e){
		// getKiller() is null for deaths not caused by a player, so the instanceof check below
		// also rejects null.
		Player Killer = e.getEntity().getKiller();
		Player Dead = e.getEntity();
		if(Killer instanceof Player) {
			if(Dead.getName().equalsIgnoreCase(Mito.getMain().mito)) {
				String prefix = Mito.getMain().getConfig().getString("Prefix").replaceAll("&", "§");
				// Comandos2 runs before the name changes, so <player> expands to the outgoing
				// holder. Comandos, further down, runs after the change and expands to the killer.
				for(String comandos2 : Mito.getMain().getConfig().getStringList("Configuracoes.Comandos2")) {
					Mito.getMain().getServer().dispatchCommand(Mito.getMain().getServer().getConsoleSender(), 
							comandos2.replaceAll("<player>", Mito.getMain().mito));
				}			
				// The new holder is written to data.yml immediately, so a crash before onDisable
				// still keeps the title change.
				Mito.getMain().mito = Killer.getName();
				Mito.getMain().data.set("MitoAtual", Mito.getMain().mito);
				Mito.getMain().saveData();
				for(String comandos : Mito.getMain().getConfig().getStringList("Configuracoes.Comandos")) {
					Mito.getMain().getServer().dispatchCommand(Mito.getMain().getServer().getConsoleSender(), 
							comandos.replaceAll("<player>", Mito.getMain().mito));
				}
				for(String bc : Mito.getMain().getConfig().getStringList("Mensagens.Info.AnuncioNovoMito"))
				Mito.getMain().getServer().broadcastMessage(bc.replaceAll("&", "§")
							.replaceAll("<prefix>", prefix).replaceAll("<mito>", Mito.getMain().mito));	
				if(Mito.getMain().getConfig().getBoolean("Configuracoes.Ativar.PrivateMessageForNewMito")) {
					String Matou = Mito.getMain().getConfig().getString("Mensagens.Info.ParabensNovoMito").replaceAll("&", "§")
							.replaceAll("<player>", Killer.getName()).replaceAll("<mito>", Dead.getName())
							.replaceAll("<prefix>", prefix);
					Killer.sendMessage(Matou);
				}
				// Four strikes land under one block from the killer, for example +0.7 and -0.8 on
				// x and +0.9 and -0.8 on z. strikeLightningEffect only shows lightning and does no
				// damage.
				if(Mito.getMain().getConfig().getBoolean("Configuracoes.Ativar.Raio")) {
					Vector[] lights = { new Vector(0.7, 0, 0), new Vector(-0.8, 0, 0), new Vector(0, 0, 0.9), 
						new Vector(0, 0, -0.8) };
						for (Vector l : lights) {
								Killer.getPlayer().getWorld().strikeLightningEffect(Killer.getPlayer().getLocation().add(l));
						}
					Killer.getPlayer().playEffect(Killer.getPlayer().getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
					Killer.getWorld().playSound(Killer.getLocation(), Sound.AMBIENCE_THUNDER, 20, 1);
				}
				// Clears every member of the msmito team and then adds the new holder if online.
				// This leaves at most one player carrying ScoreboardTag, and the board is then
				// pushed to everyone online. Skipped while the scoreboard is off.
				if(Mito.sb == null) return;
				Team MitoTeam = Mito.sb.getTeam("msmito");
				Player NewMitoTeam = Bukkit.getPlayer(Mito.getMain().mito);
				for(OfflinePlayer OldMitoTeam : MitoTeam.getPlayers()) {
					MitoTeam.removePlayer(OldMitoTeam);
				}
				if(NewMitoTeam != null) {
				MitoTeam.addPlayer(NewMitoTeam);	
				}
				for(Player onServer : Mito.getMain().getServer().getOnlinePlayers()) {
					onServer.setScoreboard(Mito.sb);
				}
			}	
		}
	}
}
