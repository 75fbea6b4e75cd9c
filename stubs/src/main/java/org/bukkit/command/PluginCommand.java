// Stand-in for Bukkit's PluginCommand: a command of plugin.yml, run by its executor (the plug-in unless one is set).
package org.bukkit.command;

public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage, CommandExecutor plugin) {
		super(name);
		this.usage = usage;
		executor = plugin;
	}

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	public void execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args)) sender.sendMessage(usage.replace("<command>", label));
	}
}
