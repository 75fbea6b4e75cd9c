// Stand-in for Bukkit's RegisteredServiceProvider: the provider of a service.
package org.bukkit.plugin;

public interface RegisteredServiceProvider<T> {
	T getProvider();
}
