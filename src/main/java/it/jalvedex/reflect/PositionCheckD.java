/*
 * Counts chunk changes between moving packets in an IncrementalValue built from max and 1000L. It
 * flags once when increment returns true and decays the buffer on every other moving packet.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.IncrementalValue;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPosition;

/**
 * POSITION_D: a movement into another chunk, past max chunk changes within a second, is cancelled
 * and fills the buffer.
 */
public class PositionCheckD extends BufferedCheck {

    public static boolean enabled;

    private IncrementalValue changes;
    private Integer lastChunkX;
    private Integer lastChunkZ;

    public PositionCheckD(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        changes = new IncrementalValue(getConfig(new Object[0]).getLong(configPath(new Object[]{"max", 0L})), 1000L, false);
    }

    @Override
    protected void checkPacket(Object[] args) {
        WrappedPosition packet = (WrappedPosition) args[1];
        long key = (Long) args[2];
        // Packets without movement return early, so they neither count toward the limit nor decay
        // the buffer.
        if (!packet.isMoving()) {
            return;
        }
        // The first moving packet only records its chunk, because lastChunkX is still null. For
        // example, chunks (0,0), (0,0), (1,0) give one change, on the third packet.
        boolean changed = lastChunkX != null && (packet.getChunkX() != lastChunkX || packet.getChunkZ() != lastChunkZ);
        // The chunk is stored even when this packet is cancelled below, so the next comparison
        // starts from the rejected chunk.
        lastChunkX = packet.getChunkX();
        lastChunkZ = packet.getChunkZ();
        if (changed && changes.increment()) {
            packet.setCancelled(true);
            flagOnce(new Object[]{key, new FlagInfo[]{FlagInfo.of("chunks", changes.getValue())}});
        } else {
            decayBuffer(new Object[]{key});
        }
    }
}
