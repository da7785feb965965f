package it.jalvedex.reflect;

/**
 * Installs the version's decoder beside another plug-in's handlers: before the server's decoder,
 * handing it a copy of each frame it lets through.
 */
public class FallbackNettyAdapter extends Config {

    @Override
    protected boolean copy() {
        return true;
    }
}
