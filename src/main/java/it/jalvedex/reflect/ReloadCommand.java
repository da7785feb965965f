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
        messages.reloadConfig();
        ((CommandSender) args[0]).sendMessage(messages.getSettings().getMessages().getPrefix() + " Configuration reloaded");
    }
}
