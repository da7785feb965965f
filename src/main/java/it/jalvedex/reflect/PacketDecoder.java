/*
 * Netty decoder stage that turns each inbound frame into a server packet, runs the player's checks
 * on it, and passes it on only if no check cancelled it. decode reads the packet id, lets a
 * subclass decode the body, wraps the result through the provider for that id, runs the type
 * checks and then the item checks, counts block places, and finally emits either a copy of the raw
 * bytes or the decoded object. Both buffers are released when a packet is dropped or an exception
 * is caught, and a caught exception also closes the context.
 */
package it.jalvedex.reflect;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.EmptyByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.check.abstraction.Check;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXPacketDataSerializer;
import it.jalvedex.lpx.api.protocol.PacketToWrapped;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractDecoder;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedBlockPlace;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedItemPacket;
import it.jalvedex.lpx.api.server.NMS;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

public abstract class PacketDecoder extends ByteToMessageDecoder implements LPXAbstractDecoder {

	private final LPX plugin;
	protected final ProtocolPlayer player;
	private final NMS nms;
	/**
	 * When true, decode wraps the incoming buffer before reading, so the raw frame bytes can be
	 * passed on instead of the decoded object.
	 */
	private boolean copy;
	public static boolean flag;
	private static final String logPrefix;

	static {
		char[] chars = "".toCharArray();
		int index = 0;

		// each char is XOR-ed with a repeating 7-value key
		while (index < chars.length) {
			chars[index] = (char) (chars[index] ^ (switch (index % 7) {
				case 0 -> 59;
				case 1 -> 123;
				case 2 -> 38;
				case 3 -> 77;
				case 4 -> 45;
				case 5 -> 115;
				default -> 55;
			}));
			index++;
		}

		logPrefix = new String(chars).intern();
	}

	/**
	 * Besides storing the collaborators, only sets the static flag. For key <= 0, flag becomes
	 * true exactly when branchState is 0. For a positive key, flag is left alone when branchState
	 * is 0 and flipped otherwise.
	 */
	protected PacketDecoder(LPX plugin, NMS nms, long key, ProtocolPlayer player) {
		boolean previousFlag = flag;
		this.plugin = plugin;
		this.nms = nms;
		this.player = player;
		int state = WrappedPacket.branchState;
		if (key > 0L) {
			if (state == 0) {
				return;
			}
			state = previousFlag ? 1 : 0;
		}
		flag = state == 0;
	}

	protected void decode(ChannelHandlerContext ctx, ByteBuf buf, List out) throws Exception {
		long releaseKey = 0x43fa7a4c806fL ^ 0x733e21825c2cL;
		boolean flagSet = flag;
		int state = buf instanceof EmptyByteBuf ? 1 : 0;
		// With flag clear, empty buffers, frames with no readable bytes and released buffers are
		// skipped, and state ends up holding the copy setting.
		if (!flagSet) {
			if (state != 0) {
				return;
			}
			state = buf.readableBytes();
			if (state == 0) {
				return;
			}
			state = buf.refCnt();
			if (state < 1) {
				return;
			}
			state = copy ? 1 : 0;
		}

		// The wrapper keeps its own reader index, so the frame can still be read in full from it
		// after the subclass has consumed buf.
		ByteBuf copied = state != 0 ? Unpooled.wrappedBuffer(buf) : null;
		LPXPacketDataSerializer serializer = this.createDataSerialize(buf);
		// The frame starts with a VarInt packet id; it is read first so the subclass gets the
		// serializer positioned at the body.
		int packetId = serializer.getVarInt();
		Object decoded = executeDecode(ctx, buf, out, serializer, packetId);

		try {
			// With flag set, the result is neither checked nor added to out here.
			if (flagSet) {
				return;
			}

			// A null result, which finish gives for an invalid serializer, drops the frame and
			// releases both buffers.
			if (decoded == null) {
				releaseBuffers(new Object[] { releaseKey, new ByteBuf[] { buf, copied } });
				return;
			}

			PacketToWrapped wrapped = nms.getProviderByPacketId(packetId);
			// Ids with no provider skip every check and are passed on as they are.
			if (wrapped == null) {
				out.add(copied != null ? copied.readBytes(copied.readableBytes()) : decoded);
				return;
			}

			WrappedPacket packet = wrapped.apply(decoded);
			// Checks run in list order, and the first one that cancels the packet stops the rest.
			Iterator checks = player.getChecks(packet.getType()).iterator();
			while (checks.hasNext()) {
				Check check = (Check) checks.next();
				check.handle(player, packet);
				if (packet.isCancelled()) {
					releaseBuffers(new Object[] { releaseKey, new ByteBuf[] { buf, copied } });
					return;
				}
			}

			// item packets carrying an item also go through the item checks
			if (packet instanceof WrappedItemPacket && ((WrappedItemPacket) packet).getItemStack() != null) {
				Iterator itemChecks = player.getChecks(WrappedItemPacket.class).iterator();
				while (itemChecks.hasNext()) {
					Check check = (Check) itemChecks.next();
					check.handle(player, packet);
					if (packet.isCancelled()) {
						releaseBuffers(new Object[] { releaseKey, new ByteBuf[] { buf, copied } });
						return;
					}
				}
			}

			// every place that gets through is counted for the printer check (PLACE_B)
			if (packet instanceof WrappedBlockPlace) {
				player.getPrinterData().updateLastPlace();
				player.getPrinterData().increaseBlocksPlaced();
			}

			// Only packets that no check cancelled reach this line; with copying on, all remaining
			// bytes of the wrapper are read out into a new buffer.
			out.add(copied != null ? copied.readBytes(copied.readableBytes()) : decoded);
		} catch (Exception e) {
			// The message, logPrefix plus the player name, is built by the supplier only if SEVERE
			// is logged.
			plugin.getLogger().log(Level.SEVERE, e, () -> {
				return logPrefix + player.getPlayer().getName();
			});
			releaseBuffers(new Object[] { releaseKey, new ByteBuf[] { buf, copied } });
			PacketUtils.closeContext(new Object[] { ctx });
		}
	}

	/**
	 * Leaves the frame consumed and gives the decoded packet, or null once the serializer is no
	 * longer valid.
	 */
	protected static Object finish(ByteBuf buf, LPXPacketDataSerializer serializer, Object packet) {
		buf.skipBytes(buf.readableBytes());
		return serializer.isValid() ? packet : null;
	}

	@Override
	public void setCopy(boolean copy) {
		this.copy = copy;
	}

	/**
	 * Expects {key as Long, array of buffers}. Null entries are skipped, and each buffer is
	 * released with a key derived from the caller's key by XOR. With flag set, the loop stops on
	 * its first pass and releases nothing.
	 */
	private void releaseBuffers(Object[] args) {
		long key = (long) args[0];
		ByteBuf[] buffers = (ByteBuf[]) args[1];
		long releaseKey = 0x27a2ed6a752aL ^ key;
		boolean flagSet = flag;
		int index = 0;

		while (index < buffers.length) {
			ByteBuf buffer = buffers[index];
			if (key >= 0L && !flagSet) {
				if (buffer != null) {
					PacketUtils.releaseBuffer(new Object[] { releaseKey, buffer });
				}
				index++;
			}

			if (flagSet) {
				break;
			}
		}
	}
}
