// Part of the server stand-in: the block a use-item packet aims at.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPosition;

public class MovingObjectPositionBlock {
    /**
     * Keeps only the block position; the server's also holds the face, hit point and inside flag.
     */
    private final BlockPosition position;

    public MovingObjectPositionBlock(BlockPosition position) {
        this.position = position;
    }

    public BlockPosition getBlockPosition() {
        return position;
    }
}
