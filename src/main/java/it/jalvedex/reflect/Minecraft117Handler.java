/*
 * Binds the plugin's packet layer to the 1.17 server classes in the same shape as the 1.15
 * handler, but with its own packet ids, getters and decoder argument order, and with no
 * tab-complete converter. registerPacketConverters maps ids to wrapper builders, the window-click
 * and creative-slot builders flatten an item's tag through getNBTs, and getDecoder and getEncoder
 * pass Object arrays whose positions createDecoder and createEncoder unpack.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.check.abstraction.CheckManager;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractDecoder;
import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractEncoder;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedBlockPlace;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPayload;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPosition;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedSetSlot;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedWindowClick;
import it.jalvedex.lpx.api.server.NMS;
import it.jalvedex.lpx.api.server.NMSAccessor;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPosition;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.protocol.game.PacketPlayInCustomPayload;
import net.minecraft.network.protocol.game.PacketPlayInFlying;
import net.minecraft.network.protocol.game.PacketPlayInFlying.PacketPlayInLook;
import net.minecraft.network.protocol.game.PacketPlayInFlying.PacketPlayInPosition;
import net.minecraft.network.protocol.game.PacketPlayInFlying.PacketPlayInPositionLook;
import net.minecraft.network.protocol.game.PacketPlayInSetCreativeSlot;
import net.minecraft.network.protocol.game.PacketPlayInUseItem;
import net.minecraft.network.protocol.game.PacketPlayInWindowClick;
import net.minecraft.world.item.ItemStack;

import org.bukkit.craftbukkit.v1_17_R1.inventory.CraftItemStack;

public class Minecraft117Handler extends NMS {


	/**
	 * Read into a local by registerPacketConverters and getNBTs; nothing here assigns it, so it
	 * stays false unless set elsewhere, and the notes below follow that path.
	 */
	public static boolean flowFlag;
	// Key of the compound whose entries are flattened into the NBT map
	final private static String nestedKey = decode("");

	// XOR-decodes an encoded string with a repeating seven-value key
	private static String decode(String encoded) {
		// Uses its own seven keys, different from the 1.15 handler's, so a string encoded for one
		// class does not decode to the same text in the other.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 20;
					break;
				case 4:
					key = 125;
					break;
				case 5:
					key = 127;
					break;
				default:
					key = 53;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

		/**
		 * Here the key sits at index 0 and lpx at index 1, the reverse of the 1.15 handler;
		 * Decoder117 then receives lpx, the further-masked key, this handler and the player, in
		 * that order.
		 */
		public PacketDecoder createDecoder(Object[] objects) {
			long key = (Long) objects[0];
			return new Decoder117((LPX) objects[1], key ^ 0x772845fa7bdfL, this, (ProtocolPlayer) objects[2]);
		}

		/**
		 * Reads lpx at index 0 and the player at index 1, as getEncoder packs them.
		 */
		public PacketEncoderBase createEncoder(Object[] objects) {
			return new Encoder117((LPX) objects[0], (ProtocolPlayer) objects[1]);
		}
	/**
	 * Adds no version-specific checks for 1.17.
	 */
	@Override
	public void registerChecks(CheckManager checkManager) {

	}

	@Override
	protected void registerPacketConverters() {
		// Ids differ from 1.15: window click is 8, payload 10, creative slot 40 and use item 46,
		// while the position group stays at 17 to 20; the clicked item now comes from e().
		super.registerPacketConverter(8, WrappedWindowClick.class, (Function<PacketPlayInWindowClick,
		        				WrappedWindowClick>) packetPlayInWindowClick -> new
		        				        				WrappedWindowClick(packetPlayInWindowClick,
		        				        				        				packetPlayInWindowClick.c(),
		        				        				packetPlayInWindowClick.g().ordinal(),
		        				        				CraftItemStack.asBukkitCopy(packetPlayInWindowClick
		        				        								.e()),
		        						getNBTs(packetPlayInWindowClick.e())));
		// Passes the channel field c as text together with the payload returned by c().
		super.registerPacketConverter(10, WrappedPayload.class,(Function <PacketPlayInCustomPayload,
		        				WrappedPayload>)packetPlayInCustomPayload -> new
		        				        				WrappedPayload(packetPlayInCustomPayload,
		        				        				        				packetPlayInCustomPayload.c.toString(),
		        				        				packetPlayInCustomPayload.c()));
		boolean ok = flowFlag;
		// Id 17 passes a() and the three double getters, id 18 adds the two float getters, id 19
		// passes only the floats, and id 20 only a().
		super.registerPacketConverter(17, WrappedPosition.class, (Function<PacketPlayInPosition,
		        				WrappedPosition>) packetPlayInPosition -> new
		        				        				WrappedPosition(packetPlayInPosition,
		        				        				        				packetPlayInPosition.a(),
		        				        				packetPlayInPosition.a(0.0D),
		        				        				packetPlayInPosition.b(0.0D),
		        						packetPlayInPosition.c(0.0D)));
		super.registerPacketConverter(18, WrappedPosition.class, (Function <PacketPlayInPositionLook,
		        				WrappedPosition>) packetPlayInPositionLook -> new
		        				        				WrappedPosition(packetPlayInPositionLook,
		        				        				        				packetPlayInPositionLook.a(),
		        				        				packetPlayInPositionLook.a(0.0D),
		        				        				packetPlayInPositionLook.b(0.0D),
		        				        				packetPlayInPositionLook.c(0.0D),
		        				        				packetPlayInPositionLook.a(0.0F),
		        						packetPlayInPositionLook.b(0.0F)));
		super.registerPacketConverter(19, WrappedPosition.class, (Function <PacketPlayInLook,
		        				WrappedPosition>)  packetPlayInLook -> new
		        				        				WrappedPosition(packetPlayInLook,
		        				        				        				packetPlayInLook.a(),
		        				        				packetPlayInLook.a(0.0F),
		        						packetPlayInLook.b(0.0F)));
		super.registerPacketConverter(20, WrappedPosition.class, (Function <PacketPlayInFlying,
		        				WrappedPosition>)packetPlayInFlying -> new
		        				        				WrappedPosition(packetPlayInFlying,
												packetPlayInFlying.a()));
		// The creative slot item goes through the same Bukkit copy and getNBTs pair as the window
		// click.
		super.registerPacketConverter(40, WrappedSetSlot.class, (Function<PacketPlayInSetCreativeSlot,
		        				WrappedSetSlot>)packetPlayInSetCreativeSlot -> new
		        				        				WrappedSetSlot(packetPlayInSetCreativeSlot,
		        				        				        				packetPlayInSetCreativeSlot.b(),
		        				        				CraftItemStack.asBukkitCopy(packetPlayInSetCreativeSlot
		        				        								.getItemStack()),
		        						getNBTs(packetPlayInSetCreativeSlot.getItemStack())));
		super.registerPacketConverter(46, WrappedBlockPlace.class, (Function<PacketPlayInUseItem, WrappedBlockPlace>) packetPlayInUseItem -> {
        // Only the targeted block position leaves the use-item packet, split into three integer
        // coordinates.
        BlockPosition blockPosition = packetPlayInUseItem.c().getBlockPosition();
        return new WrappedBlockPlace(packetPlayInUseItem, blockPosition.getX(), blockPosition.getY(),
        				blockPosition.getZ());
        });if (ok)
         WrappedPacket.flowCounter++;
	}

	@Override
	public Map getNBTs(Object object) {
		// Produces the same flattened map as the 1.15 version but exits early: a null item or a
		// missing tag returns the empty map at once.
		Map<String, Object> map = new HashMap<>();
		boolean enabled = flowFlag;
		if(!enabled) {
		  if(object == null) return map; }
		// The argument must be a server ItemStack; any other non-null type fails this cast.
		NBTTagCompound nbtTagCompound = ((ItemStack) object).getTag();
		if(!enabled) {
		if(nbtTagCompound == null) return map; }
		for(String key : nbtTagCompound.getKeys()) {
			 if(!(enabled)) {
				 if (key.equals(nestedKey)) {
					// Expects a compound under that key; another tag type there throws
					// ClassCastException.
					NBTTagCompound nestedCompound = (NBTTagCompound) nbtTagCompound.get(key);
					 if(!(enabled)) {
						// A missing nested compound skips only that key, and the outer loop
						// carries on with the rest.
						if (nestedCompound == null) continue; }
					// This loop variable shadows the static nestedKey, so inside the loop the name
					// means the child key; for outer key K and child key c the map key is K
					// followed by c.
					for (String nestedKey : nestedCompound.getKeys()) {
						 map.put(key + "" + nestedKey, nestedCompound.get(nestedKey));
						 if (enabled)
							break;
					}
				} else {
					 // HashMap keeps one value per key, so a top-level key equal to some joined
					 // K-plus-c key overwrites or is overwritten, depending on iteration order.
					 map.put(key, nbtTagCompound.get(key));
				}
			}
			else
				break;

		}
		return map;
	}

	@Override
	protected NMSAccessor registerNmsAccessor() {
		return new NMSAccessor1_17();
	}

	@Override
	public LPXAbstractEncoder getEncoder(LPX lpx, ProtocolPlayer protocolPlayer) {
		// Packs lpx then the player, the order createEncoder reads.
		return this.createEncoder(new Object[] { lpx, protocolPlayer });
	}


	@Override
	public LPXAbstractDecoder getDecoder(LPX lpx, ProtocolPlayer protocolPlayer) {
		// The key is derived from two constants and placed at index 0, before lpx and the player,
		// where createDecoder expects it.
		long key = 0x23500e7deb11L ^ 0x16a9df9abb11L;
		  return this.createDecoder(new Object[] { key, lpx, protocolPlayer });
	  }
}
