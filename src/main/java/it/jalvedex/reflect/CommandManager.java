/*
 * Binds the security command's executor once, in the constructor. Each call is forwarded with the
 * main plugin and key, and the executor always returns true, so Bukkit never prints the command's
 * usage text.
 */
package it.jalvedex.reflect;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registers the root command; its subcommands go through CommandDispatcher.
 */
public class CommandManager {

    public CommandManager(LPXMain main, long key) {
        ((JavaPlugin) main.getPlugin()).getCommand("security").setExecutor((sender, command, label, args) -> {
            CommandDispatcher.dispatch(new Object[]{main, sender, args, key});
            return true;
        });
    }
}
