/*
 * A named pipeline handler that adds itself to a Netty pipeline and removes itself by that name.
 */
package it.jalvedex.lpx.api.protocol;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelPipeline;

public interface LPXHandler {

    String getName();

    void inject(ChannelPipeline pipeline);

    default void uninject(ChannelPipeline pipeline) {
        // The check keeps uninject from failing when the handler was never added or is already
        // gone, since ChannelPipeline.remove(String) throws NoSuchElementException for an unknown
        // name.
        ChannelHandler handler = pipeline.get(getName());
        if (handler == null) return;
        pipeline.remove(getName());
    }
}
