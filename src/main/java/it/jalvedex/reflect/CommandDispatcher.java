package it.jalvedex.reflect;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Routes the root command's first argument to its subcommand. A call without a known subcommand,
 * without the subcommand's permission, or of a player-only subcommand from the console gets the
 * help.
 */
public final class CommandDispatcher {

    private CommandDispatcher() {
    }

    /**
     * args holds the main plugin, the sender, the raw arguments and a key, in that order.
     */
    public static void dispatch(Object[] args) {
        LPXMain main = (LPXMain) args[0];
        CommandSender sender = (CommandSender) args[1];
        String[] arguments = (String[]) args[2];
        long key = (Long) args[3];
        // A fresh list is built on every call. Help must stay at index 0, because it answers every
        // fallback.
        List<SubCommand> subCommands = List.of(new HelpCommand(main), new AlertsCommand(main),
                new ReloadCommand(main), new MenuCommand(main));
        SubCommand help = subCommands.get(0);
        if (arguments.length == 0) {
            help.sendHelp(new Object[]{sender});
            return;
        }
        for (SubCommand subCommand : subCommands) {
            if (!subCommand.getName(new Object[0]).equalsIgnoreCase(arguments[0])) {
                continue;
            }
            String permission = subCommand.getPermission(new Object[0]);
            // Since && binds tighter than ||, this reads as: a permission is set and the sender
            // lacks it, or the command is player-only and the sender is not a Player. An empty
            // permission means anyone may run it.
            if (!permission.isEmpty() && !sender.hasPermission(permission)
                    || subCommand.isPlayerOnly(new Object[0]) && !(sender instanceof Player)) {
                // Uses break, not continue, so a matched but refused command falls through to the
                // help text without trying the remaining subcommands.
                break;
            }
            // Drops the subcommand name, so /security alerts x reaches execute with only [x].
            subCommand.execute(new Object[]{sender, Arrays.copyOfRange(arguments, 1, arguments.length), key});
            return;
        }
        help.sendHelp(new Object[]{sender});
    }
}
