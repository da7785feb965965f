/*
 * An outbound Netty handler that also offers a per-object handle test returning a boolean.
 */
package it.jalvedex.lpx.api.protocol.handlers;

import io.netty.channel.ChannelOutboundHandler;

public interface LPXAbstractEncoder extends ChannelOutboundHandler {

    boolean handle(Object o);
}
