/*
 * Passes its arguments straight to SubCommand's sendHelp; its usage text is /security help.
 */
package it.jalvedex.reflect;

/**
 * Sends the help text.
 */
public class HelpCommand extends SubCommand {

    public HelpCommand(LPXMain plugin) {
        super(plugin, "help", "Shows the commands", "/security help", false);
    }

    @Override
    public void execute(Object[] args) {
        sendHelp(args);
    }
}
