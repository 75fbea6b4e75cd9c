// Stand-in for Vault's Economy: a type only; nothing on the stand-in server provides it.
package net.milkbowl.vault.economy;

public interface Economy {
}
