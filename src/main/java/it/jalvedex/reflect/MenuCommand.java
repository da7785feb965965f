/*
 * The menu subcommand, with the permission security.command.menu. It opens whatever menu the
 * session holder's getResult gives, passing args[0] and the fixed KEY to openInventory.
 */
package it.jalvedex.reflect;

/**
 * Opens the alert history menu.
 */
public class MenuCommand extends SubCommand {

    private static final long KEY = 0x3D4E5F607182L;

    public MenuCommand(LPXMain plugin) {
        super(plugin, "menu", "Opens the alert history", "/security menu", true, "security.command.menu");
    }

    @Override
    public void execute(Object[] args) {
        plugin.getSessionHolder().getResult(new Object[0]).openInventory(new Object[]{args[0], KEY});
    }
}
