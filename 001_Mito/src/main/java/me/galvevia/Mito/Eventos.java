/*
 * Listens for join, quit, chat and death events and reacts only when the player involved is the
 * current holder returned by Function.getMito. Join and quit broadcast config messages, and chat
 * fills the Legendchat tag msmito. A boolean under Configuracoes.Ativar can turn each of these
 * off. When a player kills the holder, the title passes to the killer.
 */
package me.galvevia.Mito;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Eventos implements Listener
{
	@EventHandler
	public void Join(PlayerJoinEvent e)
	{
		// Join, quit, chat and death all compare names ignoring case, since /setmito keeps the
		// name as typed.
		if(e.getPlayer().getName().equalsIgnoreCase(Function.get().getMito()))
		{
			if(Mito.getMain().getConfig().getBoolean("Configuracoes.Ativar.Join") == false) return;
			else
			{
				String join = Msg.get().getMsg("Mensagens.Info.Entrou").replaceAll("<mito>", e.getPlayer().getName());
				Mito.getMain().getServer().broadcastMessage(join);
			}
		}
	}
	
	@EventHandler
	public void Leave(PlayerQuitEvent e)
	{
		if(e.getPlayer().getName().equalsIgnoreCase(Function.get().getMito()))
		{
			if(Mito.getMain().getConfig().getBoolean("Configuracoes.Ativar.Leave") == false) return;
			else
			{
				String leave = Msg.get().getMsg("Mensagens.Info.Saiu").replaceAll("<mito>", e.getPlayer().getName());
				Mito.getMain().getServer().broadcastMessage(leave);
			}
		}
	}
	
	@EventHandler
	public void Chat(ChatMessageEvent e)
	{
		if(e.getTags().contains("msmito") && e.getSender().getName().equalsIgnoreCase(Function.get().getMito()))
		{
			if(Mito.getMain().getConfig().getBoolean("Configuracoes.Ativar.AtivarTagChat") == true)
			{
				// ChatTag has & turned into §, so the config can use & colour codes.
				String tag = Mito.getMain().getConfig().getString("ChatTag").replaceAll("&", "§");
				e.setTagValue("msmito", tag);
			}
			else return;
		}
	}
	
	@EventHandler
	public void Death(PlayerDeathEvent e)
	{
		// Deaths from mobs, the environment or with no killer end here, because getKiller gives
		// null and null fails instanceof.
		if(!(e.getEntity().getKiller() instanceof Player)) return;
		else
		{
			Player Killer = e.getEntity().getKiller();
			Player Dead = e.getEntity();
			
			if(Dead.getName().equalsIgnoreCase(Function.get().getMito()))
			{
				// With this option off the killer still becomes the holder, and only the private
				// message is skipped. For example, if PlayerA holds the title and PlayerB kills
				// them, PlayerB gets the message and updateMito("PlayerB") runs.
				if(Mito.getMain().getConfig().getBoolean("Configuracoes.Ativar.PrivateMessageForNewMito") == true)
				{
					String Matou = Msg.get().getMsg("Mensagens.Info.ParabensNovoMito").replaceAll("<player>", Killer.getName()).replaceAll("<mito>", Dead.getName());
					Killer.sendMessage(Matou);
					Function.get().updateMito(Killer.getName());
				}
				else Function.get().updateMito(Killer.getName());
			}
			else return;
		}
	}
}
