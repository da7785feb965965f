// Part of the server stand-in: the block a use-item packet aims at.
package net.minecraft.server.v1_15_R1;

/**
 * Keeps only the position, without face or hit point.
 */
public class MovingObjectPositionBlock {
    private final BlockPosition position;

    public MovingObjectPositionBlock(BlockPosition position) {
        this.position = position;
    }

    public BlockPosition getBlockPosition() {
        return position;
    }
}
