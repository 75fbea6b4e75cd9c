/*
 * Handles the /mito and /setmito commands. Players are first checked against a permission node
 * read from config, while console senders skip that check. /mito with no arguments shows the
 * current holder, the credits aliases print author and version, and atualizar rebuilds the
 * scoreboard team. /setmito hands the new name to Function.updateMito.
 */
package me.galvevia.Mito;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Comandos implements CommandExecutor
{	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(cmd.getName().equalsIgnoreCase("mito"))
		{
			if(sender instanceof Player)
			{
				Player p = (Player) sender;
				// The node comes from config key Permissao.Player, and the empty branch lets
				// permitted players fall through to the argument handling.
				if(p.hasPermission(Mito.getMain().getConfig().getString("Permissao.Player")))
				{
				}
				else
				{
					p.sendMessage(Msg.get().getMsg("Mensagens.Erro.SemPermissao"));
					return true;
				}
			}
			
			if(args.length == 0)
			{
				sender.sendMessage(Msg.get().getMsg("Mensagens.Info.MitoAtual").replaceAll("<mito>", Function.get().getMito()));
				return true;
			}
			if(args[0].equalsIgnoreCase("parceiroexemplo") || args[0].equalsIgnoreCase("autorexemplo") || args[0].equalsIgnoreCase("creditos"))
			{
				sender.sendMessage("§6[§eModernCraft-Mito§6] §aAutor: AutorExemplo");
				sender.sendMessage("§6[§eModernCraft-Mito§6] §aVersão: "+Mito.getMain().getDescription().getVersion());
				return true;
			}
			if(args[0].equalsIgnoreCase("atualizar"))
			{
				if(sender instanceof Player)
				{
					Player p = (Player) sender;
					if(p.hasPermission(Mito.getMain().getConfig().getString("Permissao.Admin")))
					{
					}
					else
					{
						p.sendMessage(Msg.get().getMsg("Mensagens.Erro.SemPermissao"));
						return true;
					}
				}
				// Both console and admins reach this, and it does nothing when the scoreboard is
				// disabled.
				Function.get().updateScore();
				sender.sendMessage(Msg.get().replace("<prefix> &aTags Atualizadas"));
				return true;
			}
			sender.sendMessage(Msg.get().getMsg("Mensagens.Erro.ComandoDesconhecido"));
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("setmito"))
		{
			if(sender instanceof Player)
			{
				Player p = (Player) sender;
				if(p.hasPermission(Mito.getMain().getConfig().getString("Permissao.Admin")))
				{
				}
				else
				{
					p.sendMessage(Msg.get().getMsg("Mensagens.Erro.SemPermissao"));
					return true;
				}
			}
			
			if(args.length == 0)
			{
				sender.sendMessage(Msg.get().getMsg("Mensagens.Erro.SetMito"));
				return true;
			}
			
			// Only the first argument is used. The name is not checked against online players, so
			// an offline name is accepted.
			Function.get().updateMito(args[0]);
			return true;
		}
		// Returning false for any other command name lets Bukkit show that command's usage text.
		return false;
	}
	
}
