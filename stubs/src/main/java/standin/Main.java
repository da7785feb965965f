// Part of the server stand-in: the console runner. It starts the stand-in server of a version,
// loads and enables the plug-in jars of plugins/, then reads one console action per line:
//   join <name> [op] [creative]     quit <name>
//   packet <name> <id> <hex payload>
//   cmd <name|console> <command line>
//   click <name> <slot>             teleport <name>
//   tick <count>                    stop
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        String version = "v1_12_R1";
        File plugins = new File("plugins");
        StandInServer server = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--version":
                    version = args[++i];
                    break;
                case "--plugins":
                    plugins = new File(args[++i]);
                    break;
                default:
                    break;
            }
        }
        server = StandInServer.create(version);
        server.setPluginFolder(plugins);
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--with")) {
                server.addNamedPlugin(args[++i]);
            }
        }
        server.print("[server] Starting stand-in server " + version);
        server.loadPlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (!run(server, line)) {
                break;
            }
        }
        server.stop();
        server.print("[server] Stopped");
    }

    /**
     * Runs one console action; false once the server is to stop.
     */
    public static boolean run(StandInServer server, String line) {
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "join":
                    server.join(words[1], line.contains(" op"),
                            line.contains(" creative") ? GameMode.CREATIVE : GameMode.SURVIVAL);
                    break;
                case "quit":
                    server.quit(player(server, words[1]));
                    break;
                case "packet":
                    server.receive(player(server, words[1]), Integer.parseInt(words[2]),
                            words.length > 3 ? HexFormat.of().parseHex(words[3]) : new byte[0]);
                    break;
                case "cmd":
                    CommandSender sender = words[1].equals("console") ? server.getConsoleSender() : player(server, words[1]);
                    server.dispatchCommand(sender, line.substring(line.indexOf(words[2], 4 + words[1].length())));
                    break;
                case "click":
                    player(server, words[1]).click(Integer.parseInt(words[2]));
                    break;
                case "teleport":
                    StandInPlayer player = player(server, words[1]);
                    server.getPluginManager().callEvent(new PlayerTeleportEvent(player));
                    player.receivePacket(server.outboundPacket("position"));
                    break;
                case "tick":
                    server.tick(Integer.parseInt(words[1]));
                    break;
                case "stop":
                    return false;
                default:
                    server.print("[server] Unknown action: " + words[0]);
            }
        } catch (Exception e) {
            server.print("[server] " + line + ": " + e);
        }
        return true;
    }

    private static StandInPlayer player(StandInServer server, String name) {
        StandInPlayer player = server.player(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name);
        }
        return player;
    }
}
