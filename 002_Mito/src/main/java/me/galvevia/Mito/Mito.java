/*
 * Keeps one player name as the current holder, reads it from data.yml on enable and writes it back
 * on disable and after every change. The /mito and /setmito commands show and replace the holder;
 * a change runs the configured console commands for the outgoing and incoming holder and
 * broadcasts an announcement. The static main reference, set in onEnable, lets the event listener
 * reach the same holder name, config and data file. When the scoreboard option is on, a shared
 * scoreboard's msmito team is rebuilt on a timer and after changes, so the online holder is its
 * only member.
 */
package me.galvevia.Mito;

import java.io.File;
import java.io.IOException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Vector;

public class Mito extends JavaPlugin implements Listener{
	/**
	 * Holder's name, or null when nobody holds the title; every branch that reads it checks for
	 * null first or compares against it.
	 */
	String mito = null;
	public static Economy economy = null;
	/**
	 * Null unless the scoreboard option was on at enable time, and every team refresh returns
	 * early on null.
	 */
	public static Scoreboard sb;
	public static Team team;
	/**
	 * Assigned only near the end of onEnable, so getMain() returns null before that point or when
	 * enable stops early.
	 */
	private static Mito main;
	@Override
	public void onEnable(){
		// Vault and Legendchat are both required. A missing one disables the plugin and ends onEnable.
		if(Bukkit.getPluginManager().getPlugin("Vault") != null) {
			Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §aVault Encontrado.");
		}
		else {
			Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §cVault Nao Encontrado.");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		if(Bukkit.getPluginManager().getPlugin("Legendchat") != null) {
			Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §aLegendChat Encontrado.");
		}
		else {
			Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §cLegendChat nao Encontrado.");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §bLigando Plugin. v"+getDescription().getVersion()+
				"(Autor="+getDescription().getAuthors()+")");
		File config = new File(this.getDataFolder(), "config.yml");
		if(!config.exists()) {
			 this.saveResource("config.yml", false);
			 Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §aConfig.yml Criado.");
		}
		else {
			Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §aConfig.yml Carregado.");
		}
		File getdata = new File(this.getDataFolder(), "data.yml");
		if(!getdata.exists()) {
			this.saveResource("data.yml", false);
			Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §aData.yml Criado.");
		}
		else {
			Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §aData.yml Carregado.");
		}
		// Reads the holder from a fresh load of data.yml, separate from the data field, so a file
		// just created by saveResource is picked up here.
		FileConfiguration cfgmito = YamlConfiguration.loadConfiguration(getdata);
		this.mito = cfgmito.getString("MitoAtual");
		Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §eMitoAtual: §f"+mito);
		setupEconomy();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		Bukkit.getServer().getPluginManager().registerEvents(new Eventos(), this);		
		// The listener registered just above only uses getMain() when an event fires, which
		// happens after this assignment.
		main = this;
		// sb and the msmito team exist only when Configuracoes.Ativar.Scoreboard is true. The
		// repeating task and every team refresh are skipped while sb is null.
		if(getConfig().getBoolean("Configuracoes.Ativar.Scoreboard")) {
		sb = Bukkit.getScoreboardManager().getNewScoreboard();
		Team adMito = sb.registerNewTeam("msmito");
		adMito.setPrefix(getConfig().getString("ScoreboardTag").replaceAll("&", "§"));
		}
		// The delay is in seconds and the scheduler works in ticks, 20 per second, so a value of 5
		// gives a period of 100 ticks; the first run has no delay.
		int tempocheck = getConfig().getInt("Configuracoes.Delay.Scoreboard");
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() { 
    				if(sb == null) return;
    				Team MitoTeam = sb.getTeam("msmito");
    				// Bukkit.getPlayer returns null for an offline name, so an offline holder just
    				// leaves the team empty.
    				Player NewMitoTeam = mito == null ? null : Bukkit.getPlayer(mito);
    				// Removes every member first so that a previous holder loses the team prefix,
    				// then re-adds only the current one.
    				for(OfflinePlayer OldMitoTeam : MitoTeam.getPlayers()) {
    					MitoTeam.removePlayer(OldMitoTeam);
    				}
    				if(NewMitoTeam != null) {
    				MitoTeam.addPlayer(NewMitoTeam);	
    				}
    				// Setting the board on each online player is what makes the prefix visible to
    				// them, including players who joined since the last run.
    				for(Player onServer : getServer().getOnlinePlayers()) {
    					onServer.setScoreboard(sb);
    				}
            }
        }, 0L, tempocheck * 20);
	}
	/**
	 * Both fields are set when the plugin object is constructed, before onEnable runs, and
	 * saveData always writes to this same file.
	 */
	public File dataFile = new File(this.getDataFolder(), "data.yml");
	public YamlConfiguration data = YamlConfiguration.loadConfiguration(dataFile);
	@Override
	public void onDisable(){
		Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §aPlugin Desativado.");
		// Persists the in-memory holder at shutdown, so a null holder is written as well.
		data.set("MitoAtual", this.mito);
		saveData();
	}
	public void saveData() {
		try {
			// A failed save is only logged to the console; the in-memory holder keeps its new
			// value either way.
			data.save(dataFile);
		} catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §cErro ao Tentar Salvar Data.yml.");
		}
	}
	public static Mito getMain() {
		return Mito.main;
	}
	/**
	 * Leaves economy null when no Vault provider is registered; the default config is saved only
	 * when one is found.
	 */
	private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
            saveDefaultConfig();
        }
         
        return (economy != null);
}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		String prefix = getConfig().getString("Prefix").replaceAll("&", "§");
		// Console and command blocks get the player-only message for every command, so none of the
		// branches below run for them.
		if(!(sender instanceof Player)) {
			String NotPlayer = getConfig().getString("Mensagens.Erro.SomentePlayer").replaceAll("&", "§")
					.replaceAll("<prefix>", prefix);
			sender.sendMessage(NotPlayer);
			return true;
		}
		else {
		if(cmd.getName().equalsIgnoreCase("mito")) {
			if(args.length == 0) {
				if(sender.hasPermission(getConfig().getString("Permissao.Player"))) {
					if(mito != null) {
					String MitoAtual = getConfig().getString("Mensagens.Info.MitoAtual").replaceAll("&", "§")
								.replaceAll("<mito>", mito).replaceAll("<prefix>", prefix);
						sender.sendMessage(MitoAtual);
						return true;
					}
					else {
						String SemMito = getConfig().getString("Mensagens.Info.SemMito").replaceAll("&", "§")
								.replaceAll("<prefix>", prefix);
						sender.sendMessage(SemMito);
						return true;
					}
				}
				else {
					String SemPermissao = getConfig().getString("Mensagens.Erro.SemPermissao").replaceAll("&", "§")
							.replaceAll("<prefix>", prefix);
					sender.sendMessage(SemPermissao);
					return true;
				}
			}
			// Any other first argument skips this block and falls through to the final return
			// false, which makes Bukkit print the command's usage.
			if(args[0].equalsIgnoreCase("kaway") || args[0].equalsIgnoreCase("creditos")) {
				sender.sendMessage("§6[§eModernCraft-Mito§6] §aAutor: ExemploAutor");
				sender.sendMessage("§6[§eModernCraft-Mito§6] §aVersão: 0.3");	
				return true;
			}
			if(args[0].equalsIgnoreCase("atualizar")) {
				if(sender.hasPermission(getConfig().getString("Permissao.Admin"))) {
				// Without the scoreboard the confirmation below is still sent even though nothing
				// was refreshed.
				if(sb != null) {
				Team MitoTeam = sb.getTeam("msmito");
				Player NewMitoTeam = mito == null ? null : Bukkit.getPlayer(mito);
				for(OfflinePlayer OldMitoTeam : MitoTeam.getPlayers()) {
					MitoTeam.removePlayer(OldMitoTeam);
				}
				if(NewMitoTeam != null) {
				MitoTeam.addPlayer(NewMitoTeam);	
				}
				for(Player onServer : getServer().getOnlinePlayers()) {
					onServer.setScoreboard(sb);
				}
				}
				sender.sendMessage("§6[§eModernCraft-Mito§6] §aTags Atualizadas com Sucesso.");
				return true;
				}
				else {
					String SemPermissao = getConfig().getString("Mensagens.Erro.SemPermissao").replaceAll("&", "§")
							.replaceAll("<prefix>", prefix);
					sender.sendMessage(SemPermissao);
					return true;
				}
			}
		}
		if(cmd.getName().equalsIgnoreCase("setmito")) {
			if(sender.hasPermission(getConfig().getString("Permissao.Admin"))) {
				if(args.length == 0) {
					String Help = getConfig().getString("Mensagens.Erro.SetMito").replaceAll("&", "§")
							.replaceAll("<prefix>", prefix);
					sender.sendMessage(Help);
					return true;
				}
				// Bukkit.getPlayer matches an online player by name prefix, so "/setmito Ste" with
				// Steve online takes the online branch and stores "Steve".
				Player newmito = Bukkit.getServer().getPlayer(args[0]);
				if(newmito == null) {
					// Runs Comandos2 for the previous holder before replacing it, when there was one.
					if(mito != null)
					for(String comandos2 : getConfig().getStringList("Configuracoes.Comandos2")) {
						getServer().dispatchCommand(getServer().getConsoleSender(), 
								comandos2.replaceAll("<player>", mito));
					}
					// The offline path stores the name exactly as typed, without lightning or a
					// team refresh; the next timer run or /mito atualizar updates the team.
					mito = args[0];
					data.set("MitoAtual", mito);
					saveData();
					String MitoSeted = getConfig().getString("Mensagens.Info.NovoMito").replaceAll("&", "§")
							.replaceAll("<mito>", mito).replaceAll("<prefix>", prefix);
					sender.sendMessage(MitoSeted);
					for(String bc : getConfig().getStringList("Mensagens.Info.AnuncioNovoMito")) {
						getServer().broadcastMessage(bc.replaceAll("&", "§").replaceAll("<mito>", mito)
									.replaceAll("<prefix>", prefix));
					}
					// Comandos runs only after the new name is stored, so "<player>" resolves to
					// the incoming holder, while Comandos2 above used the outgoing one.
					for(String cmds : getConfig().getStringList("Configuracoes.Comandos")) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmds.replaceAll("<player>", mito));
					}
					return true;
				}
				else {
					if(mito != null)
					for(String comandos2 : getConfig().getStringList("Configuracoes.Comandos2")) {
						getServer().dispatchCommand(getServer().getConsoleSender(), 
								comandos2.replaceAll("<player>", mito));
					}
					// Takes the player's real name rather than the typed argument, so later
					// case-insensitive comparisons against this name match.
					mito = newmito.getName();
					data.set("MitoAtual", mito);
					saveData();
					String MitoSeted = getConfig().getString("Mensagens.Info.NovoMito").replaceAll("&", "§")
							.replaceAll("<mito>", mito).replaceAll("<prefix>", prefix);
					sender.sendMessage(MitoSeted);
					for(String bc : getConfig().getStringList("Mensagens.Info.AnuncioNovoMito")) {
						getServer().broadcastMessage(bc.replaceAll("&", "§").replaceAll("<mito>", mito)
									.replaceAll("<prefix>", prefix));
					}
					for(String cmds : getConfig().getStringList("Configuracoes.Comandos")) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmds.replaceAll("<player>", mito));
					}
					// The four offsets place lightning strikes about a block to each side of the
					// new holder; strikeLightningEffect shows them without dealing damage.
					if(getConfig().getBoolean("Configuracoes.Ativar.Raio")) {
						Vector[] lights = { new Vector(0.7, 0, 0), new Vector(-0.8, 0, 0), new Vector(0, 0, 0.9), 
							new Vector(0, 0, -0.8) };
							for (Vector l : lights) {
									newmito.getPlayer().getWorld().strikeLightningEffect(newmito.getPlayer().getLocation().add(l));
							}
						newmito.getWorld().playSound(newmito.getLocation(), Sound.AMBIENCE_THUNDER, 20, 1);
						newmito.getPlayer().playEffect(newmito.getPlayer().getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
					}
					// With the scoreboard off the command ends here as handled, after the holder
					// is already saved and announced.
					if(sb == null) return true;
					Team MitoTeam = sb.getTeam("msmito");
					Player NewMitoTeam = Bukkit.getPlayer(mito);
					for(OfflinePlayer OldMitoTeam : MitoTeam.getPlayers()) {
						MitoTeam.removePlayer(OldMitoTeam);
					}
					if(NewMitoTeam != null) {
					MitoTeam.addPlayer(NewMitoTeam);	
					}
					for(Player onServer : getServer().getOnlinePlayers()) {
						onServer.setScoreboard(sb);
					}
					return true;
				}
			}
			else {
				String SemPermissao = getConfig().getString("Mensagens.Erro.SemPermissao").replaceAll("&", "§")
						.replaceAll("<prefix>", prefix);
				sender.sendMessage(SemPermissao);
				return true;
			}
		}	}
		return false;
	}
}
