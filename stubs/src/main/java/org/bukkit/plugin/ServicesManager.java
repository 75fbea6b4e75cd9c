// Stand-in for Bukkit's ServicesManager (the stand-in Server is its own).
package org.bukkit.plugin;

public interface ServicesManager {
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
