/*
 * Flags and cancels moving position packets whose Y is above a configured threshold. loadOptions
 * reads the threshold from the check's configuration. checkPacket forwards each packet to
 * checkMovement, which compares Y with it and reports a violation with the Y value.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPosition;

import org.bukkit.configuration.file.FileConfiguration;

public class YLimitCheck extends BufferedCheck {

    /**
     * Compared with a strict greater-than: for a threshold of 256, Y 256.0 passes and 256.5 is
     * flagged. It is 0 until loadOptions runs.
     */
    private int yThreshold;

    private static final String configPath;

    static {
        // Each character is XOR-ed with a repeating seven-value mask.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles with the index, so index 8 uses case 1 (8 % 7 = 1) and mask 56.
            switch (i % 7) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 27;
                    break;
                case 4:
                    mask = 73;
                    break;
                case 5:
                    mask = 41;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled instance of the decoded text.
        configPath = new String(chars).intern();
    }

    public YLimitCheck(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        long key = 0xe8293677d32L ^ 0x18303e8a2215L;
        FileConfiguration configuration = getConfig(new Object[0]);
        // Bukkit's getInt returns 0 when the path is absent, which makes any Y above 0 exceed the
        // threshold.
        yThreshold = configuration.getInt(configPath(new Object[]{configPath, key}));
    }

    public void checkMovement(Object[] args) {
        // Only slots 1 and 2 are read; slot 1 must hold a WrappedPosition or the cast throws.
        WrappedPosition position = (WrappedPosition) args[1];
        long key = (Long) args[2] ^ 0x68db5c100911L;
        boolean skip = ControlFlags.skip;

        boolean moving = position.isMoving();
        if (!skip) {
            // Packets that are not moving, or whose Y is at or below the threshold, return here
            // without a flag or a cancel.
            if (!moving || !(position.getY() > yThreshold)) return;

            FlagInfo[] infos = {FlagInfo.of("", position.getY())};
            handleViolation(new Object[]{key, infos});
        }

        position.setCancelled(true);
    }

    @Override
    public void checkPacket(Object[] args) {
        ProtocolPlayer player = (ProtocolPlayer) args[0];
        WrappedPacket packet = (WrappedPacket) args[1];
        // The key is transformed here and again in checkMovement with a different constant before
        // it reaches handleViolation.
        long key = (Long) args[2] ^ 0x3b66ab6972d6L;

        checkMovement(new Object[]{player, packet, key});
    }
}
