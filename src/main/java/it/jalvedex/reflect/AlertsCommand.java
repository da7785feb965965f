/*
 * Registers the alerts subcommand as player-only and guarded by the alerts permission, then passes
 * the sender to the alert manager's toggle.
 */
package it.jalvedex.reflect;

/**
 * Turns the sender's alerts off or back on.
 */
public class AlertsCommand extends SubCommand {

    public AlertsCommand(LPXMain plugin) {
        super(plugin, "alerts", "Turns your alerts on or off", "/security alerts", true,
                plugin.getSettings().getMessages().getAlerts().getPermission());
    }

    @Override
    public void execute(Object[] args) {
        // args[0] is the CommandSender that CommandDispatcher puts first.
        plugin.getAlertManager().toggleAlerts(new Object[]{args[0]});
    }
}
