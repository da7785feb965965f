// Part of the server stand-in: what every version's movement packets carry, read in the order a
// client writes it: the position, the rotation, then whether the player is on the ground.
package standin;

import io.netty.buffer.ByteBuf;

public abstract class Movement {
    protected final boolean hasPos;
    protected final boolean hasLook;
    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;
    protected boolean onGround;

    protected Movement(boolean hasPos, boolean hasLook) {
        this.hasPos = hasPos;
        this.hasLook = hasLook;
    }

    protected void readMovement(ByteBuf buf) {
        if (hasPos) {
            x = buf.readDouble();
            y = buf.readDouble();
            z = buf.readDouble();
        }
        if (hasLook) {
            yaw = buf.readFloat();
            pitch = buf.readFloat();
        }
        onGround = buf.readBoolean();
    }
}
