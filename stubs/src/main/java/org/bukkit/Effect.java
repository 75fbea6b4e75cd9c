// Stand-in for Bukkit's Effect: the one effect the plug-ins play.
package org.bukkit;

public enum Effect { MOBSPAWNER_FLAMES }
