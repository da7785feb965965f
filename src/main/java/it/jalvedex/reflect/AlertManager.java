/*
 * Turns check violations into player-facing alerts, log lines and punishments for a Bukkit plugin.
 * flag records each violation in the plugin's bounded alert history, fires an LPXAlertEvent and
 * sends a hover-enabled chat message to online players who hold the alert permission. punish runs
 * the check's configured commands behind a per-player cooldown and then notifies the same
 * audience. flag, punish, sendThrottledLog and sendPermissionAlert all skip receivers whose names
 * are in the shared alertDisabledPlayers list, which toggleAlerts edits. initialize builds and
 * assigns the plugin's components on the LPXMain it receives. Most methods take their arguments
 * packed in an Object array and cast each slot in a fixed order, and several derive per-call keys
 * from a passed long by XOR.
 */
package it.jalvedex.reflect;

import com.google.common.collect.Lists;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.abstraction.Check;
import it.jalvedex.lpx.api.event.LPXAlertEvent;
import it.jalvedex.lpx.api.metrics.MetricsLite;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Level;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class AlertManager {

    /**
     * Owning plugin, used for settings, logger, scheduler and the alert history that flag and
     * punish read.
     */
    private final LPXMain plugin;
    /**
     * Names of players who have muted alerts. It is matched by exact name, so a renamed player is
     * treated as a new entry. flag, punish and sendPermissionAlert consult it, and toggleAlerts
     * adds and removes names.
     */
    private final List<String> alertDisabledPlayers;
    /**
     * Clock reading of the last sendThrottledLog broadcast. It starts at 0, so the first call is
     * measured against time zero.
     */
    private long lastRunTime;

    /**
     * Seed passed in at construction and exposed read-only; none of the methods shown here read
     * it.
     */
    public final long seed;

    /**
     * UTF-8 bytes that initialize writes to the logger as its final step.
     */
    private static final byte[] startupMessage;
    /**
     * Masked strings produced by the static initializer, indexed by the slot decode computes; a
     * null entry means the slot holds nothing.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache of unmasked strings with the same 13 slots as encodedStrings, filled on first
     * use by decode.
     */
    private static final String[] decodedStrings;

    // Builds the masked string table from two packed sources of length-prefixed chunks.
    static {
        // Thirteen slots, matching the size of decodedStrings so that decode can use one slot
        // index for both arrays.
        final String[] strings = new String[13];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        // The first chunk of the first source has a fixed length of 2. Every later length is read
        // from the source itself.
        int chunkLength = 2;
        // Starts at -1 because the loop increments it before each substring, which skips the
        // length character that precedes every chunk after the first. For example, a first chunk
        // of 2 occupies positions 0..1, its successor's length sits at 2, and that chunk starts at
        // 3.
        int position = -1;
        // Set once the second source has been loaded, so the next exhausted source ends the loop
        // instead of switching again.
        boolean lastSource = false;
        while (sourceLength > 0) {
            position++;
            final char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the chunk's characters, so index 0 and index
                // 7 both use 127, and index 6 and index 13 both use 97.
                switch (index % 7) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 47;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            // Interning lets equal table strings share one instance. count advances once per
            // chunk, so a source pair holding more than 13 chunks would overflow the array.
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            // If characters remain, the one at the new position is the next chunk's length, read
            // as its numeric char value.
            if (position < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            // The current source is exhausted. After the second source the table is complete;
            // otherwise the loop switches to the second source.
            if (lastSource) {
                break;
            }
            lastSource = true;
            source = "";
            sourceLength = "".length();
            // Chunks in the second source start with a fixed first length of 7, and position
            // resets to -1 as before.
            chunkLength = 7;
            position = -1;
        }
        encodedStrings = strings;
        decodedStrings = new String[13];
        startupMessage = new byte[]{};
    }

    public AlertManager(LPXMain plugin, long seed) {
        // The list starts empty, so every player receives alerts until toggleAlerts mutes them.
        this.alertDisabledPlayers = Lists.newArrayList();
        this.lastRunTime = 0L;
        this.plugin = plugin;
        this.seed = seed;
    }

    // True while the player is offline or was alerted less than 300 units ago; otherwise the alert time is renewed.
    private boolean canAlert(final Object[] array) {
        // Slot 0 is ignored; the player is read from slot 1.
        final ProtocolPlayer protocolPlayer = (ProtocolPlayer) array[1];
        if (!protocolPlayer.getPlayer().isOnline()) {
            return true;
        }
        // An alert sent recently keeps the player inside the window, and the stored time is left
        // untouched so the window is not extended.
        if (Clock.elapsedSince(new Object[]{protocolPlayer.getLatestAlert()}) < 300L) {
            return true;
        }
        // Only this branch refreshes the stored alert time, so the next call within 300 units
        // takes the early return above.
        protocolPlayer.updateLastAlert();
        return false;
    }

    /**
     * Returns slot 0 of the array unchanged; no substitution takes place.
     */
    public String replacePlayerName(final Object[] array) {
        final String s = (String) array[0];
        return s;
    }

    /**
     * Broadcasts a prefixed message to alert-permission holders and the log, at most once per
     * 50-unit window of Clock time. Slot 0 is the text and slot 1 a long key.
     */
    public void sendThrottledLog(final Object[] array) {
        final String s = (String) array[0];
        // The XOR yields the key handed to replaceServerName alongside the text.
        final long serverKey = (long) array[1] ^ 0x4E5DD8D4EB42L;
        // Throttle: a call less than 50 units after the last broadcast is dropped silently and
        // does not reset the window. Calls at 0, 30 and 60 send at 0 and 60 only.
        if (Clock.elapsedSince(new Object[]{this.lastRunTime}) < 50L) {
            return;
        }
        // The timestamp is taken before sending, so a failure further down still holds the
        // throttle closed for the next 50 units.
        this.lastRunTime = Clock.now(new Object[0]);
        // The configured prefix and the text are joined by one space, e.g. prefix "[X]" and text
        // "hi" give "[X] hi".
        final String prefixed = this.plugin.getSettings(new Object[0]).getMessages(new Object[0]).getPrefix(new Object[0]) + " " + s;
        final String message = replaceServerName(new Object[]{prefixed, serverKey});
        final String permission = this.plugin.getSettings(new Object[0]).getMessages(new Object[0]).getAlerts(new Object[0])
                .getPermission(new Object[0]);
        // The permission is looked up on every call, so a settings reload takes effect on the next
        // broadcast.
        sendPermissionAlert(new Object[]{message, permission});
    }

    // Each setup step runs only for the digit of the seed that matches it and sits at the expected position.
    public void initialize(final Object[] array) {
        // Slot 0 is the master key and slot 1 the plugin instance to populate; every component
        // below is assigned onto that instance, not onto this.plugin.
        final long key = (long) array[0];
        final LPXMain lpxMain = (LPXMain) array[1];

        // Each component gets its own key, the master key XORed with a fixed constant, so
        // components never share a key unless two constants coincide.
        final long registryKey = key ^ 0x12C57D490DD9L;
        final long resetTaskKey = key ^ 0x55EB16474F82L;
        final long handlerKeys = key ^ 0x5E2BB3479399L;
        // The protocol handler's key and salt come from one derived value: the high 56 bits become
        // the key and the low 8 bits the salt. For 0x1234 that gives key 0x12 and salt 0x34.
        final long handlerKey = handlerKeys >>> 8;
        // Shifting left 56 and then unsigned right 56 keeps only the low byte as a value from 0 to
        // 255; the later cast to byte maps 128..255 onto -128..-1.
        final int handlerSalt = (int) (handlerKeys << 56 >>> 56);
        final long serviceKey = key ^ 0x4C66A6D30966L;
        final long schedulerKey = key ^ 0x119E2A5CF594L;
        final long injectorKey = key ^ 0x5CF2FF098225L;
        final long commandKey = key ^ 0x23A0FA0AA746L;
        final long dataKey = key ^ 0x26E5AE612E4CL;
        // The scheduler is created first because the violation-reset timer further down is
        // registered through it.
        lpxMain.scheduler = new BukkitSchedulerAdapter(schedulerKey, (DynamicCallPlugin) lpxMain.getPlugin());
        // The injector must exist before the final loop hands every online player to it.
        lpxMain.injector = new PlayerInjector(injectorKey, lpxMain);
        lpxMain.registerListener(new Object[]{lpxMain.getPlugin(), new PlayerListener(lpxMain)});
        lpxMain.resources = new ResourceManager((JavaPlugin) lpxMain.getPlugin());
        // Resources are loaded immediately after construction so that later components can read
        // them.
        lpxMain.resources.load(new Object[0]);
        lpxMain.dataHandler = new DataHandler(dataKey, lpxMain);
        lpxMain.serviceManager = new ServiceManager(lpxMain, serviceKey);
        lpxMain.getRegistry(new Object[0]).setup(new Object[]{registryKey});
        lpxMain.protocolHandler = new ProtocolHandler(handlerKey, lpxMain, (byte) handlerSalt);
        // Metrics start only when enabled in the options.
        if (lpxMain.settings.getOptions(new Object[0]).isMetricsEnabled(new Object[0])) {
            new MetricsLite((Plugin) lpxMain.getPlugin());
        }
        lpxMain.commandManager = new CommandManager(lpxMain, commandKey);
        if (lpxMain.settings.getOptions(new Object[0]).isViolationResetEnabled(new Object[0])) {
            // The reset task is created only when enabled, so violationResetTask stays unassigned
            // otherwise. It starts with no delay and repeats every configured interval times 20
            // ticks; at Bukkit's 20 ticks per second, an interval of 30 becomes 600 ticks.
            lpxMain.violationResetTask = (BukkitTask) lpxMain.scheduler.timerAsync(
                    new ViolationResetTask(resetTaskKey, lpxMain), 0L,
                    lpxMain.settings.getOptions(new Object[0]).getViolationResetInterval(new Object[0]) * 20L);
        }
        // Players already online, as after a reload, are injected now because they will not pass
        // through a join again.
        Bukkit.getOnlinePlayers().forEach(lpxMain.injector::inject);
        lpxMain.getLogger().log(Level.INFO, new String(AlertManager.startupMessage, StandardCharsets.UTF_8));
    }

    /**
     * Records and broadcasts one violation. Slot 0 is the player, slot 1 the check, slot 2 a long
     * key and slot 3 the details shown with the alert.
     */
    public void flag(final Object[] array) {
        final ProtocolPlayer protocolPlayer = (ProtocolPlayer) array[0];
        final Check check = (Check) array[1];
        final long key = (long) array[2];
        final FlagInfo[] infos = (FlagInfo[]) array[3];
        final long recordKey = key ^ 0x2212295E6BF0L;
        final long versionKey = key ^ 0x2470E807308DL;
        final long compareKey = key ^ 0x3F9FC95230F0L;

        // Kicked players produce no history entry, event or message.
        if (protocolPlayer.isKicked()) {
            return;
        }
        // Keeps the history at 27 entries when it starts at 27 or fewer: with 27 stored, the
        // oldest (last) is dropped and the new one is pushed to the front, so the newest is always
        // first.
        if (this.plugin.getAlertHistory(new Object[0]).size() >= 27) {
            this.plugin.getAlertHistory(new Object[0]).removeLast();
        }
        this.plugin.getAlertHistory(new Object[0]).addFirst(new AlertRecord(protocolPlayer.getPlayer().getName(), check,
                System.currentTimeMillis(), recordKey, infos));

        // The custom event is wrapped so it can be fired either immediately or through the
        // scheduler's sync path.
        final Runnable runnable = () -> Bukkit.getPluginManager().callEvent(new LPXAlertEvent(protocolPlayer, check, infos));
        // On server versions at or above 1.13 the event goes through the scheduler's sync call;
        // older versions fire it on the calling thread.
        if (ServerVersion.getCurrent(new Object[]{versionKey}).isAtLeast(new Object[]{compareKey, ServerVersion.V1_13})) {
            this.plugin.getScheduler().sync(runnable);
        } else {
            runnable.run();
        }

        // Violations below the check's minimum VL stop here. They are still recorded in history
        // and still fire the event, but they are not logged or broadcast.
        if (check.getOptions().getVl() < check.getOptions().getCheckOptions().getMinVl()) {
            return;
        }

        final AlertSettings alerts = this.plugin.getSettings(new Object[0]).getMessages(new Object[0]).getAlerts(new Object[0]);
        final String message = alerts.getFormat(new Object[0]);
        // The format is logged whenever the minimum VL is met, even when the cooldown below
        // suppresses the chat alert.
        this.plugin.getLogger().log(Level.INFO, message);
        // While the player is still within the punish cooldown since their last punishment, the
        // chat broadcast is skipped. This call does not renew the cooldown; only punish does.
        if (Clock.elapsedSince(new Object[]{protocolPlayer.getLastPunish()})
                < this.plugin.getSettings(new Object[0]).getOptions(new Object[0]).getPunishCooldown(new Object[0])) {
            return;
        }

        final TextComponent component = new TextComponent(message);
        final StringBuilder hover = new StringBuilder();
        // Hover lines are read from settings on each pass, and all lines except the last get a
        // trailing newline. For example, lines a, b and c become "a\nb\nc".
        for (int line = 0; line < alerts.getHoverLines(new Object[0]).size(); line++) {
            final String hoverLine = (String) alerts.getHoverLines(new Object[0]).get(line);
            final String start;
            // details starts with a newline when flag info is present; otherwise it starts with a
            // table string from decode.
            if (infos.length != 0) {
                start = "\n";
            } else {
                start = decode(-1016578920 - 31124, 1016578920 + (char) -20458, (int) key);
            }
            final StringBuilder details = new StringBuilder(start);
            // One line per FlagInfo: the configured info prefix, the name, a table separator from
            // decode, then the value in gray followed by a newline.
            for (final FlagInfo info : infos) {
                details.append(this.plugin.getSettings(new Object[0]).getMessages(new Object[0]).getInfoPrefix(new Object[0]))
                        .append(info.getName())
                        .append(decode(-1016578920 - 31125, 1016578920 + 19627, (int) key))
                        .append(ChatColor.GRAY).append(info.getValue()).append('\n');
            }
            hover.append(hoverLine);
            if (line != alerts.getHoverLines(new Object[0]).size() - 1) {
                hover.append('\n');
            }
        }

        // The joined hover text is attached as SHOW_TEXT, so receivers see it when they hover over
        // the alert message.
        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(hover.toString()).create()));
        // Only online players who hold the alert permission and have not muted alerts receive the
        // component, through the Spigot chat API so the hover event is preserved.
        Bukkit.getOnlinePlayers().forEach(receiver -> {
            if (!receiver.hasPermission(alerts.getPermission(new Object[0]))) {
                return;
            }
            if (!this.alertDisabledPlayers.contains(receiver.getName())) {
                receiver.getPlayer().spigot().sendMessage(component);
            }
        });
    }

    /**
     * Runs a check's punish commands for one player. Slot 0 is the player, slot 1 the check and
     * slot 2 a long key.
     */
    public void punish(final Object[] array) {
        final ProtocolPlayer protocolPlayer = (ProtocolPlayer) array[0];
        final Check check = (Check) array[1];
        final long key = (long) array[2];
        final long dispatchKey = key ^ 0x5F3D878E8B26L;

        // The same cooldown as in flag. A punish within the cooldown does nothing, and the
        // timestamp is refreshed only when commands actually run.
        if (Clock.elapsedSince(new Object[]{protocolPlayer.getLastPunish()})
                < this.plugin.getSettings(new Object[0]).getOptions(new Object[0]).getPunishCooldown(new Object[0])) {
            return;
        }
        // Updated before any command is dispatched, so a repeat call during dispatch is already
        // inside the cooldown.
        protocolPlayer.updateLastPunish();

        for (String command : check.getOptions().getCheckOptions().getPunishCommands()) {
            // Commands whose prefix matches a table string from decode lose their first four
            // characters, are split on single spaces and are routed to CommandDispatcher with the
            // console as sender and the derived key. All others go to the server's console
            // dispatcher.
            if (command.startsWith(decode(63700020 - (char) -3961, -63700020 - -(char) -28976, (int) key))) {
                final ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();
                // Splitting on a single space yields empty arguments for repeated spaces, e.g. "a
                // b" becomes "a", "", "b".
                final String[] args = command.substring(4).split(" ");
                CommandDispatcher.dispatch(new Object[]{this.plugin, consoleSender, args, dispatchKey});
            } else {
                // Standard console commands are queued on the sync scheduler rather than run on
                // the calling thread.
                this.plugin.getScheduler().sync(() -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command));
            }
        }

        // After the commands are handed off, every online player who holds the alert permission
        // and has not muted alerts gets the configured punish message.
        Bukkit.getOnlinePlayers().forEach(receiver -> {
            if (!receiver.hasPermission(this.plugin.getSettings(new Object[0]).getMessages(new Object[0])
                    .getAlerts(new Object[0]).getPermission(new Object[0]))) {
                return;
            }
            if (!this.alertDisabledPlayers.contains(receiver.getName())) {
                receiver.getPlayer().sendMessage(this.plugin.getSettings(new Object[0]).getMessages(new Object[0])
                        .getPunishMessage(new Object[0]));
            }
        });
    }

    /**
     * Returns slot 0 as given; the key in slot 1 is not read.
     */
    private String replaceServerName(final Object[] array) {
        return (String) array[0];
    }

    /**
     * Sends one plain text message to every online holder of the given permission who has not
     * muted alerts, then writes it to the plugin log once. The log entry is made even when no
     * player receives the message.
     */
    public void sendPermissionAlert(final Object[] array) {
        final String message = (String) array[0];
        final String permission = (String) array[1];
        Bukkit.getOnlinePlayers().forEach(receiver -> {
            if (!receiver.hasPermission(permission)) {
                return;
            }
            if (!this.alertDisabledPlayers.contains(receiver.getName())) {
                receiver.sendMessage(message);
            }
        });
        this.plugin.getLogger().log(Level.INFO, message);
    }

    /**
     * Flips the player's mute state by name and confirms the new state to them: a muted player is
     * unmuted and sees the enabled message, anyone else is muted and sees the disabled message.
     */
    public void toggleAlerts(final Object[] array) {
        final Player player = (Player) array[0];
        if (this.alertDisabledPlayers.contains(player.getName())) {
            this.alertDisabledPlayers.remove(player.getName());
            player.sendMessage(this.plugin.getSettings(new Object[0]).getMessages(new Object[0]).getAlerts(new Object[0])
                    .getEnabledMessage(new Object[0]));
            return;
        }
        this.alertDisabledPlayers.add(player.getName());
        player.sendMessage(this.plugin.getSettings(new Object[0]).getMessages(new Object[0]).getAlerts(new Object[0])
                .getDisabledMessage(new Object[0]));
    }

    /**
     * Returns the live list itself rather than a copy, so callers that change it affect who
     * receives alerts.
     */
    public List getAlertDisabledPlayers(final Object[] array) {
        return this.alertDisabledPlayers;
    }

    /**
     * Lazily unmasks and caches one entry of encodedStrings. slotKey and key select the slot,
     * while maskKey and key seed the two running masks.
     */
    private static String decode(final int slotKey, final int maskKey, final int key) {
        // The slot is the low 16 bits of slotKey XOR key XOR 0x23A. Any slot of 13 or more, or a
        // slot whose table entry is null, yields an empty string.
        final int slot = (slotKey ^ key ^ 0x23A) & 0xFFFF;
        if (slot >= AlertManager.encodedStrings.length || AlertManager.encodedStrings[slot] == null) {
            return "";
        }
        // Each slot is unmasked only once; later calls return the cached interned string, even if
        // they pass different mask keys.
        if (AlertManager.decodedStrings[slot] == null) {
            final char[] chars = AlertManager.encodedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first masked character selects an offset from a fixed 256-entry
            // table, with 255 taken by the default branch. The first character is then unmasked
            // like all the others.
            switch (chars[0] & 0xFF) {
                case 0:
                    offset = 68;
                    break;
                case 1:
                    offset = 128;
                    break;
                case 2:
                    offset = 91;
                    break;
                case 3:
                    offset = 25;
                    break;
                case 4:
                    offset = 125;
                    break;
                case 5:
                    offset = 58;
                    break;
                case 6:
                    offset = 243;
                    break;
                case 7:
                    offset = 218;
                    break;
                case 8:
                    offset = 202;
                    break;
                case 9:
                    offset = 169;
                    break;
                case 10:
                    offset = 74;
                    break;
                case 11:
                    offset = 155;
                    break;
                case 12:
                    offset = 156;
                    break;
                case 13:
                    offset = 43;
                    break;
                case 14:
                    offset = 245;
                    break;
                case 15:
                    offset = 83;
                    break;
                case 16:
                    offset = 34;
                    break;
                case 17:
                    offset = 100;
                    break;
                case 18:
                    offset = 7;
                    break;
                case 19:
                    offset = 8;
                    break;
                case 20:
                    offset = 173;
                    break;
                case 21:
                    offset = 194;
                    break;
                case 22:
                    offset = 96;
                    break;
                case 23:
                    offset = 75;
                    break;
                case 24:
                    offset = 214;
                    break;
                case 25:
                    offset = 147;
                    break;
                case 26:
                    offset = 5;
                    break;
                case 27:
                    offset = 254;
                    break;
                case 28:
                    offset = 13;
                    break;
                case 29:
                    offset = 65;
                    break;
                case 30:
                    offset = 247;
                    break;
                case 31:
                    offset = 41;
                    break;
                case 32:
                    offset = 136;
                    break;
                case 33:
                    offset = 98;
                    break;
                case 34:
                    offset = 0;
                    break;
                case 35:
                    offset = 181;
                    break;
                case 36:
                    offset = 97;
                    break;
                case 37:
                    offset = 244;
                    break;
                case 38:
                    offset = 150;
                    break;
                case 39:
                    offset = 60;
                    break;
                case 40:
                    offset = 78;
                    break;
                case 41:
                    offset = 4;
                    break;
                case 42:
                    offset = 182;
                    break;
                case 43:
                    offset = 212;
                    break;
                case 44:
                    offset = 104;
                    break;
                case 45:
                    offset = 37;
                    break;
                case 46:
                    offset = 86;
                    break;
                case 47:
                    offset = 6;
                    break;
                case 48:
                    offset = 146;
                    break;
                case 49:
                    offset = 191;
                    break;
                case 50:
                    offset = 228;
                    break;
                case 51:
                    offset = 55;
                    break;
                case 52:
                    offset = 220;
                    break;
                case 53:
                    offset = 39;
                    break;
                case 54:
                    offset = 159;
                    break;
                case 55:
                    offset = 28;
                    break;
                case 56:
                    offset = 239;
                    break;
                case 57:
                    offset = 69;
                    break;
                case 58:
                    offset = 92;
                    break;
                case 59:
                    offset = 122;
                    break;
                case 60:
                    offset = 16;
                    break;
                case 61:
                    offset = 137;
                    break;
                case 62:
                    offset = 222;
                    break;
                case 63:
                    offset = 230;
                    break;
                case 64:
                    offset = 35;
                    break;
                case 65:
                    offset = 217;
                    break;
                case 66:
                    offset = 166;
                    break;
                case 67:
                    offset = 66;
                    break;
                case 68:
                    offset = 223;
                    break;
                case 69:
                    offset = 84;
                    break;
                case 70:
                    offset = 20;
                    break;
                case 71:
                    offset = 160;
                    break;
                case 72:
                    offset = 19;
                    break;
                case 73:
                    offset = 105;
                    break;
                case 74:
                    offset = 46;
                    break;
                case 75:
                    offset = 190;
                    break;
                case 76:
                    offset = 208;
                    break;
                case 77:
                    offset = 115;
                    break;
                case 78:
                    offset = 186;
                    break;
                case 79:
                    offset = 161;
                    break;
                case 80:
                    offset = 112;
                    break;
                case 81:
                    offset = 207;
                    break;
                case 82:
                    offset = 101;
                    break;
                case 83:
                    offset = 119;
                    break;
                case 84:
                    offset = 23;
                    break;
                case 85:
                    offset = 129;
                    break;
                case 86:
                    offset = 219;
                    break;
                case 87:
                    offset = 192;
                    break;
                case 88:
                    offset = 229;
                    break;
                case 89:
                    offset = 253;
                    break;
                case 90:
                    offset = 62;
                    break;
                case 91:
                    offset = 126;
                    break;
                case 92:
                    offset = 171;
                    break;
                case 93:
                    offset = 132;
                    break;
                case 94:
                    offset = 1;
                    break;
                case 95:
                    offset = 203;
                    break;
                case 96:
                    offset = 120;
                    break;
                case 97:
                    offset = 241;
                    break;
                case 98:
                    offset = 48;
                    break;
                case 99:
                    offset = 199;
                    break;
                case 100:
                    offset = 49;
                    break;
                case 101:
                    offset = 116;
                    break;
                case 102:
                    offset = 121;
                    break;
                case 103:
                    offset = 188;
                    break;
                case 104:
                    offset = 40;
                    break;
                case 105:
                    offset = 248;
                    break;
                case 106:
                    offset = 196;
                    break;
                case 107:
                    offset = 47;
                    break;
                case 108:
                    offset = 72;
                    break;
                case 109:
                    offset = 113;
                    break;
                case 110:
                    offset = 195;
                    break;
                case 111:
                    offset = 183;
                    break;
                case 112:
                    offset = 255;
                    break;
                case 113:
                    offset = 24;
                    break;
                case 114:
                    offset = 193;
                    break;
                case 115:
                    offset = 88;
                    break;
                case 116:
                    offset = 234;
                    break;
                case 117:
                    offset = 252;
                    break;
                case 118:
                    offset = 89;
                    break;
                case 119:
                    offset = 224;
                    break;
                case 120:
                    offset = 235;
                    break;
                case 121:
                    offset = 76;
                    break;
                case 122:
                    offset = 17;
                    break;
                case 123:
                    offset = 12;
                    break;
                case 124:
                    offset = 29;
                    break;
                case 125:
                    offset = 22;
                    break;
                case 126:
                    offset = 176;
                    break;
                case 127:
                    offset = 118;
                    break;
                case 128:
                    offset = 82;
                    break;
                case 129:
                    offset = 232;
                    break;
                case 130:
                    offset = 231;
                    break;
                case 131:
                    offset = 216;
                    break;
                case 132:
                    offset = 71;
                    break;
                case 133:
                    offset = 51;
                    break;
                case 134:
                    offset = 158;
                    break;
                case 135:
                    offset = 172;
                    break;
                case 136:
                    offset = 236;
                    break;
                case 137:
                    offset = 153;
                    break;
                case 138:
                    offset = 204;
                    break;
                case 139:
                    offset = 135;
                    break;
                case 140:
                    offset = 170;
                    break;
                case 141:
                    offset = 45;
                    break;
                case 142:
                    offset = 242;
                    break;
                case 143:
                    offset = 67;
                    break;
                case 144:
                    offset = 138;
                    break;
                case 145:
                    offset = 211;
                    break;
                case 146:
                    offset = 77;
                    break;
                case 147:
                    offset = 178;
                    break;
                case 148:
                    offset = 36;
                    break;
                case 149:
                    offset = 59;
                    break;
                case 150:
                    offset = 18;
                    break;
                case 151:
                    offset = 15;
                    break;
                case 152:
                    offset = 114;
                    break;
                case 153:
                    offset = 61;
                    break;
                case 154:
                    offset = 14;
                    break;
                case 155:
                    offset = 99;
                    break;
                case 156:
                    offset = 50;
                    break;
                case 157:
                    offset = 163;
                    break;
                case 158:
                    offset = 198;
                    break;
                case 159:
                    offset = 250;
                    break;
                case 160:
                    offset = 249;
                    break;
                case 161:
                    offset = 213;
                    break;
                case 162:
                    offset = 95;
                    break;
                case 163:
                    offset = 27;
                    break;
                case 164:
                    offset = 145;
                    break;
                case 165:
                    offset = 26;
                    break;
                case 166:
                    offset = 33;
                    break;
                case 167:
                    offset = 102;
                    break;
                case 168:
                    offset = 184;
                    break;
                case 169:
                    offset = 187;
                    break;
                case 170:
                    offset = 109;
                    break;
                case 171:
                    offset = 90;
                    break;
                case 172:
                    offset = 32;
                    break;
                case 173:
                    offset = 11;
                    break;
                case 174:
                    offset = 227;
                    break;
                case 175:
                    offset = 117;
                    break;
                case 176:
                    offset = 141;
                    break;
                case 177:
                    offset = 179;
                    break;
                case 178:
                    offset = 70;
                    break;
                case 179:
                    offset = 140;
                    break;
                case 180:
                    offset = 201;
                    break;
                case 181:
                    offset = 79;
                    break;
                case 182:
                    offset = 167;
                    break;
                case 183:
                    offset = 226;
                    break;
                case 184:
                    offset = 123;
                    break;
                case 185:
                    offset = 107;
                    break;
                case 186:
                    offset = 64;
                    break;
                case 187:
                    offset = 81;
                    break;
                case 188:
                    offset = 54;
                    break;
                case 189:
                    offset = 154;
                    break;
                case 190:
                    offset = 52;
                    break;
                case 191:
                    offset = 221;
                    break;
                case 192:
                    offset = 42;
                    break;
                case 193:
                    offset = 144;
                    break;
                case 194:
                    offset = 175;
                    break;
                case 195:
                    offset = 131;
                    break;
                case 196:
                    offset = 177;
                    break;
                case 197:
                    offset = 210;
                    break;
                case 198:
                    offset = 106;
                    break;
                case 199:
                    offset = 148;
                    break;
                case 200:
                    offset = 110;
                    break;
                case 201:
                    offset = 73;
                    break;
                case 202:
                    offset = 206;
                    break;
                case 203:
                    offset = 165;
                    break;
                case 204:
                    offset = 53;
                    break;
                case 205:
                    offset = 215;
                    break;
                case 206:
                    offset = 200;
                    break;
                case 207:
                    offset = 130;
                    break;
                case 208:
                    offset = 57;
                    break;
                case 209:
                    offset = 44;
                    break;
                case 210:
                    offset = 164;
                    break;
                case 211:
                    offset = 3;
                    break;
                case 212:
                    offset = 168;
                    break;
                case 213:
                    offset = 133;
                    break;
                case 214:
                    offset = 205;
                    break;
                case 215:
                    offset = 9;
                    break;
                case 216:
                    offset = 162;
                    break;
                case 217:
                    offset = 31;
                    break;
                case 218:
                    offset = 85;
                    break;
                case 219:
                    offset = 180;
                    break;
                case 220:
                    offset = 93;
                    break;
                case 221:
                    offset = 56;
                    break;
                case 222:
                    offset = 38;
                    break;
                case 223:
                    offset = 80;
                    break;
                case 224:
                    offset = 94;
                    break;
                case 225:
                    offset = 174;
                    break;
                case 226:
                    offset = 151;
                    break;
                case 227:
                    offset = 124;
                    break;
                case 228:
                    offset = 87;
                    break;
                case 229:
                    offset = 152;
                    break;
                case 230:
                    offset = 2;
                    break;
                case 231:
                    offset = 240;
                    break;
                case 232:
                    offset = 63;
                    break;
                case 233:
                    offset = 143;
                    break;
                case 234:
                    offset = 142;
                    break;
                case 235:
                    offset = 30;
                    break;
                case 236:
                    offset = 197;
                    break;
                case 237:
                    offset = 209;
                    break;
                case 238:
                    offset = 10;
                    break;
                case 239:
                    offset = 103;
                    break;
                case 240:
                    offset = 139;
                    break;
                case 241:
                    offset = 251;
                    break;
                case 242:
                    offset = 134;
                    break;
                case 243:
                    offset = 246;
                    break;
                case 244:
                    offset = 233;
                    break;
                case 245:
                    offset = 189;
                    break;
                case 246:
                    offset = 238;
                    break;
                case 247:
                    offset = 225;
                    break;
                case 248:
                    offset = 237;
                    break;
                case 249:
                    offset = 111;
                    break;
                case 250:
                    offset = 127;
                    break;
                case 251:
                    offset = 21;
                    break;
                case 252:
                    offset = 108;
                    break;
                case 253:
                    offset = 185;
                    break;
                case 254:
                    offset = 149;
                    break;
                default:
                    offset = 157;
                    break;
            }
            // The two starting masks come from the low and second-lowest bytes of maskKey XOR key,
            // each reduced by the offset modulo 256. For example, a low byte of 16 with offset 68
            // gives 16 - 68 = -52, which wraps to 204.
            final int mixed = maskKey ^ key;
            int evenMask = (mixed & 0xFF) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xFFFF) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use separate masks. After each character is unmasked, its
            // mask rotates right by 3 within 8 bits and is XORed with the character just produced,
            // so every output depends on all earlier ones at the same parity. For example, a mask
            // of 1 rotates to 32 before the XOR.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xFF;
                }
            }
            // Interned before caching, so repeated lookups and equal strings elsewhere share one
            // instance.
            AlertManager.decodedStrings[slot] = new String(chars).intern();
        }
        return AlertManager.decodedStrings[slot];
    }
}
