/*
 * Registers the reload subcommand under the security.command.reload permission. Running it reloads
 * the plug-in's configuration and answers the sender with the messages prefix followed by a
 * confirmation.
 */
package it.jalvedex.reflect;

import org.bukkit.command.CommandSender;

/**
 * Reloads config.yml into every check and every player's checks.
 */
public class ReloadCommand extends SubCommand {

    public ReloadCommand(LPXMain plugin) {
        super(plugin, "reload", "Reloads the configuration", "/security reload", false, "security.command.reload");
    }

    @Override
    public void execute(Object[] args) {
        plugin.reloadConfig();
        ((CommandSender) args[0]).sendMessage(plugin.getSettings().getMessages().getPrefix() + " Configuration reloaded");
    }
}
