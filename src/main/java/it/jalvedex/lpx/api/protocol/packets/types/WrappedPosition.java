/*
 * Holds the fields of one position-style packet, with the constructor called fixing the
 * PositionType: FLYING keeps only the ground flag, POS adds coordinates, LOOK adds yaw and pitch,
 * and POS_LOOK has both. Fields a type does not carry stay 0. Chunk coordinates are worked out
 * from x and z on first request and cached.
 */
package it.jalvedex.lpx.api.protocol.packets.types;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

public class WrappedPosition extends WrappedPacket {
    /**
     * Set only by the constructor chosen; isMoving and isRotating read it, so check them before
     * trusting coordinates or angles, which default to 0.
     */
    private final WrappedPosition.PositionType type;
    private final boolean ground;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;
    /**
     * Boxed so that null marks a value not yet computed; the first getter call fills it and later
     * calls reuse it.
     */
    private Integer chunkX;
    private Integer chunkZ;
    /**
     * Static and mutable, so a single value is shared by every instance.
     */
    public static boolean trackingEnabled;

    public enum PositionType { FLYING, POS, LOOK, POS_LOOK }

    public WrappedPosition(Object instance, boolean ground) {
        super(instance);
        this.type = PositionType.FLYING;
        this.ground = ground;
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
        this.yaw = 0.0f;
        this.pitch = 0.0f;
    }

    public WrappedPosition(Object instance, boolean ground, double x, double y, double z) {
        super(instance);
        this.type = PositionType.POS;
        this.ground = ground;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = 0.0f;
        this.pitch = 0.0f;
    }

    public WrappedPosition(Object instance, boolean ground, float yaw, float pitch) {
        super(instance);
        this.type = PositionType.LOOK;
        this.ground = ground;
        this.yaw = yaw;
        this.pitch = pitch;
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
    }

    public WrappedPosition(Object instance, boolean ground, double x, double y, double z, float yaw, float pitch) {
        super(instance);
        this.type = PositionType.POS_LOOK;
        this.ground = ground;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * True only for the two types built with coordinates; FLYING reports false even though it
     * carries a ground flag.
     */
    public boolean isMoving() {
        return type == PositionType.POS_LOOK || type == PositionType.POS;
    }

    public boolean isRotating() {
        return type == PositionType.POS_LOOK || type == PositionType.LOOK;
    }

    @Override
    public Class getType() {
        return this.getClass();
    }

    public boolean isGround() {
        return this.ground;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public float getYaw() {
        return this.yaw;
    }

    public float getPitch() {
        return this.pitch;
    }

    /**
     * x / 16 rounded down, so x = 37.9 gives 2 and x = -0.5 gives -1. FLYING and LOOK packets
     * always give 0.
     */
    public int getChunkX() {
        if (this.chunkX == null)
            this.chunkX = (int) Math.floor(x / 16);
        return this.chunkX;
    }

    public int getChunkZ() {
        // Uses the same floor rule as getChunkX. For example z = -16.5 gives -2, whereas
        // truncating the cast alone would give -1.
        if (this.chunkZ == null)
            this.chunkZ = (int) Math.floor(z / 16);
        return this.chunkZ;
    }
}
