package it.jalvedex.reflect;

import org.bukkit.command.CommandSender;

public abstract class SubCommand
{
    protected final LPXMain       plugin;
    private final String      name;
    private final String      description;
    private final String      usage;
    private final boolean     playerOnly;
    private final String      permission;
    /**
     * This flag is static and mutable, so one write changes it for every subcommand.
     */
    public static    boolean     verbose;

    /**
     * Creates a new subcommand without a permission node.
     *
     * @param plugin The LPX instance this is tied to.
     * @param name The name of the subcommand.
     * @param description A brief description of what it does.
     * @param usage How to use the subcommand.
     * @param playerOnly Whether the subcommand is restricted to players.
     */
    protected SubCommand(
            final LPXMain plugin,
            final String name,
            final String description,
            final String usage,
            final boolean playerOnly)
    {
        // An empty string stands for no permission node, so this field is never null when built
        // through this constructor.
        this(plugin, name, description, usage, playerOnly, "");
    }

    /**
     * Sole constructor.
     *
     * @param plugin The LPX instance this is tied to.
     * @param name The name of the subcommand.
     * @param description A brief description of what it does.
     * @param usage How to use the subcommand.
     * @param playerOnly Whether the subcommand is restricted to players.
     * @param permission The permission node needed to invoke this command.
     */
    protected SubCommand(
            final LPXMain plugin,
            final String name,
            final String description,
            final String usage,
            final boolean playerOnly,
            final String permission)
    {
        // The plugin is stored here and later used as the source of help text.
        this.plugin = plugin;

        this.name        = name;
        this.description = description;
        this.usage       = usage;

        this.playerOnly = playerOnly;
        this.permission = permission;
    }

    /**
     * Executes the subcommand with the specified arguments.
     *
     * @param args The packed arguments of the invocation.
     */
    public abstract void execute(final Object[] args);

    /**
     * Gets the sub-command's name.
     *
     * @return The name of the sub-command.
     */
    public String getName(final Object[] args)
    {
        // None of the getters read args; they return the values fixed at construction.
        return name;
    }

    /**
     * Gets the sub-command's description.
     *
     * @return Brief description of the sub-command's purpose or function.
     */
    public String getDescription(final Object[] args)
    {
        return description;
    }

    /**
     * Gets the sub-command's usage.
     *
     * @return How to use the sub-command.
     */
    public String getUsage(final Object[] args)
    {
        return usage;
    }

    /**
     * Tests if the sub-command is restricted to players.
     *
     * @return {@code true} if the sub-command is restricted to players, or {@code false}.
     */
    public boolean isPlayerOnly(final Object[] args)
    {
        return playerOnly;
    }

    /**
     * Gets the permission node required to invoke the sub-command.
     *
     * @return The sub-command's permission node.
     */
    public String getPermission(final Object[] args)
    {
        // This is empty when the five-argument constructor was used.
        return permission;
    }

    /**
     * Sends the help message to the {@link CommandSender} held in {@code args[0]}.
     *
     * @param args The packed arguments; the first is the receiver.
     */
    public void sendHelp(final Object[] args)
    {
        ((CommandSender) args[0]).sendMessage(plugin.getLanguage(new Object[0]).getHelp(new Object[0]).getText(new Object[0]));
    }
}
