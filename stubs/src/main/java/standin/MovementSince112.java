// Part of the server stand-in: the movement packets' members as 1.12 and later name them; a value
// the packet does not carry gives the fallback.
package standin;

public abstract class MovementSince112 extends Movement {

    protected MovementSince112(boolean hasPos, boolean hasLook) {
        super(hasPos, hasLook);
    }

    public boolean a() {
        return onGround;
    }

    public double a(double fallback) {
        return hasPos ? x : fallback;
    }

    public double b(double fallback) {
        return hasPos ? y : fallback;
    }

    public double c(double fallback) {
        return hasPos ? z : fallback;
    }

    public float a(float fallback) {
        return hasLook ? yaw : fallback;
    }

    public float b(float fallback) {
        return hasLook ? pitch : fallback;
    }
}
