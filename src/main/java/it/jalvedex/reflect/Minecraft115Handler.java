/*
 * Binds the plugin's version-neutral packet layer to the 1.15 server classes.
 * registerPacketConverters maps each numeric packet id to a function that turns the raw server
 * packet into a wrapper, and the window-click and creative-slot builders call getNBTs to flatten
 * an item's tag into a string-keyed map. getEncoder and getDecoder pack their arguments into
 * Object arrays that createEncoder and createDecoder unpack by position, so both sides must agree
 * on the order.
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
import it.jalvedex.lpx.api.protocol.packets.types.WrappedTabComplete;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedWindowClick;
import it.jalvedex.lpx.api.server.NMS;
import it.jalvedex.lpx.api.server.NMSAccessor;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.ItemStack;
import net.minecraft.server.v1_15_R1.NBTTagCompound;
import net.minecraft.server.v1_15_R1.PacketPlayInCustomPayload;
import net.minecraft.server.v1_15_R1.PacketPlayInFlying;
import net.minecraft.server.v1_15_R1.PacketPlayInFlying.PacketPlayInLook;
import net.minecraft.server.v1_15_R1.PacketPlayInFlying.PacketPlayInPosition;
import net.minecraft.server.v1_15_R1.PacketPlayInFlying.PacketPlayInPositionLook;
import net.minecraft.server.v1_15_R1.PacketPlayInSetCreativeSlot;
import net.minecraft.server.v1_15_R1.PacketPlayInTabComplete;
import net.minecraft.server.v1_15_R1.PacketPlayInUseItem;
import net.minecraft.server.v1_15_R1.PacketPlayInWindowClick;

import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftItemStack;

public class Minecraft115Handler extends NMS { 

	/**
	 * Read into a local at the start of registerPacketConverters and getNBTs; nothing here assigns
	 * it, so it stays false unless set elsewhere, and the notes below follow that false path.
	 */
	public static boolean flowFlag;
	// Key of the compound whose entries are flattened into the NBT map
	private final static String nestedKey = decode("");

	// XOR-decodes an encoded string with a repeating seven-value key
	private static String decode(String encoded) {
		// Position i takes the key chosen by i % 7, so the eighth character, index 7, reuses the
		// first key, and the same routine both encodes and decodes because XOR is its own inverse.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 107;
					break;
				case 4:
					key = 115;
					break;
				case 5:
					key = 91;
					break;
				default:
					key = 114;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

		/**
		 * Reads lpx, key and player from indices 0, 1 and 2, the order getDecoder builds; the key
		 * is XORed with one more constant before Decoder115 receives it, so changing either
		 * constant changes the decoder's key.
		 */
		public PacketDecoder createDecoder(Object[] objects) {
			LPX lpx = (LPX) objects[0];
			long key = (Long) objects[1];
			return new Decoder115(lpx, this, key ^ 0x7dbed1551da8L, (ProtocolPlayer) objects[2]);
		}

		/**
		 * Reads lpx from index 0 and the player from index 1, matching getEncoder, and returns the
		 * position packet filter as this version's encoder.
		 */
		public PacketEncoderBase createEncoder(Object[] objects) {
			return new PositionPacketFilter1_15((LPX) objects[0], (ProtocolPlayer) objects[1]);
		}

	/**
	 * Adds no version-specific checks for 1.15.
	 */
	@Override
	public void registerChecks(CheckManager checkManager) {

	}

	@Override
	protected void registerPacketConverters() {
		boolean enabled = flowFlag;
		super.registerPacketConverter(6, WrappedTabComplete.class, (Function<PacketPlayInTabComplete,
		        				WrappedTabComplete>) packetPlayInTabComplete ->
		        				        				new WrappedTabComplete(packetPlayInTabComplete,
		        				        				        				packetPlayInTabComplete.b(),
		        						packetPlayInTabComplete.c()));
		// The clicked item is used twice, as a Bukkit copy and as the flattened tag map, and the
		// click mode enum is passed by ordinal, so reordering that enum changes the number the
		// wrapper sees.
		super.registerPacketConverter(9, WrappedWindowClick.class,(Function<PacketPlayInWindowClick,
		        				WrappedWindowClick>)packetPlayInWindowClick -> new
		        				        				WrappedWindowClick(packetPlayInWindowClick,
		        				        				        				packetPlayInWindowClick.c(),
		        				        				packetPlayInWindowClick.g().ordinal(),
		        				        				CraftItemStack.asBukkitCopy(packetPlayInWindowClick
		        				        								.f()),
		        						getNBTs(packetPlayInWindowClick.f())));
		super.registerPacketConverter(11, WrappedPayload.class,(Function<PacketPlayInCustomPayload,
		        				WrappedPayload>)packetPlayInCustomPayload -> new
		        				        				WrappedPayload(packetPlayInCustomPayload,
		        				        				        				packetPlayInCustomPayload.tag.toString(),
		        						packetPlayInCustomPayload.data));
		// Id 17 passes a() and the three double getters, id 18 adds the two float getters, id 19
		// passes only the floats, and id 20 only a().
		super.registerPacketConverter(17, WrappedPosition.class, (Function<PacketPlayInPosition,
		        				WrappedPosition>) packetPlayInPosition -> new
		        				        				WrappedPosition(packetPlayInPosition,
		        				        				        				packetPlayInPosition.a(),
		        				        				packetPlayInPosition.a(0.0D),
		        				        				packetPlayInPosition.b(0.0D),
		        						packetPlayInPosition.c(0.0D)));
		super.registerPacketConverter(18, WrappedPosition.class, (Function<PacketPlayInPositionLook,
		        				WrappedPosition>) packetPlayInPositionLook -> new
		        				        				WrappedPosition(packetPlayInPositionLook,
		        				        				        				packetPlayInPositionLook.a(),
		        				        				packetPlayInPositionLook.a(0.0D),
		        				        				packetPlayInPositionLook.b(0.0D),
		        				        				packetPlayInPositionLook.c(0.0D),
		        				        				packetPlayInPositionLook.a(0.0F),
		        						packetPlayInPositionLook.b(0.0F)));
		super.registerPacketConverter(19, WrappedPosition.class, (Function<PacketPlayInLook,
		        				WrappedPosition>) packetPlayInLook -> new
		        				        				WrappedPosition(packetPlayInLook,
		        				        				        				packetPlayInLook.a(),
		        				        				packetPlayInLook.a(0.0F),
		        						packetPlayInLook.b(0.0F)));
		super.registerPacketConverter(20, WrappedPosition.class, (Function<PacketPlayInFlying,
		        				WrappedPosition>) packetPlayInFlying -> new
		        				        				WrappedPosition(packetPlayInFlying,
												packetPlayInFlying.a()));
		// The creative slot item goes through the same copy and getNBTs pair as the window click.
		super.registerPacketConverter(38, WrappedSetSlot.class, (Function<PacketPlayInSetCreativeSlot,
		        				WrappedSetSlot>)packetPlayInSetCreativeSlot -> new
		        				        				WrappedSetSlot(packetPlayInSetCreativeSlot,
		        				        				        				packetPlayInSetCreativeSlot.b(),
		        				        				CraftItemStack.asBukkitCopy(packetPlayInSetCreativeSlot
		        				        								.getItemStack()),
		        						getNBTs(packetPlayInSetCreativeSlot.getItemStack())));
		super.registerPacketConverter(44, WrappedBlockPlace.class, (Function<PacketPlayInUseItem, WrappedBlockPlace>)packetPlayInUseItem -> {
			// Only the targeted block position leaves the use-item packet, split into its three
			// integer coordinates.
			BlockPosition blockPosition = packetPlayInUseItem.c().getBlockPosition();
			return new WrappedBlockPlace(packetPlayInUseItem, blockPosition.getX(), blockPosition.getY(),
			        				blockPosition.getZ());
		});if (enabled) WrappedPacket.flowCounter++;
	}

	@Override
	public Map getNBTs(Object object) {
		// Copies each top-level entry of the item's tag under its own key, except the entry whose
		// key equals nestedKey, whose children are lifted one level up; a null item or an item
		// without a tag gives an empty map.
		Map<String, Object> map = new HashMap<>();
		boolean enabled = flowFlag;
		if(enabled || object != null) {
			// The argument must be a server ItemStack; any other non-null type fails this cast.
			NBTTagCompound nbtTagCompound = ((ItemStack) object).getTag();
			if(enabled || nbtTagCompound != null) {
				for(String key : nbtTagCompound.getKeys()) {
					if(enabled) break;
					if(key.equals(nestedKey)) {
						// Expects a compound under that key; another tag type there throws
						// ClassCastException.
						NBTTagCompound nestedCompound = (NBTTagCompound) nbtTagCompound.get(key);
						if(enabled || nestedCompound != null) {
							// This loop variable shadows the static nestedKey, so inside the loop
							// the name means the child key; for outer key K and child key c the
							// map key is K followed by c.
							for(String nestedKey : nestedCompound.getKeys()) {
								map.put(key + "" + nestedKey, nestedCompound.get(nestedKey));
								if(enabled) break;
							}
						}
					}else {
						// HashMap keeps one value per key, so a top-level key equal to some joined
						// K-plus-c key overwrites or is overwritten, depending on iteration order.
						map.put(key, nbtTagCompound.get(key));
					}
				}
			}
		}
		return map;
	}


	@Override
	protected NMSAccessor registerNmsAccessor() {
		return new NMSAccessor1_15();
	}

	@Override
	public LPXAbstractEncoder getEncoder(LPX lpx, ProtocolPlayer protocolPlayer) {
		// Packs lpx then the player, the order createEncoder reads.
		return this.createEncoder(new Object[] { lpx, protocolPlayer });
	}

	@Override
	public LPXAbstractDecoder getDecoder(LPX lpx, ProtocolPlayer protocolPlayer) {
		// The key is derived from two constants and placed at index 1, between lpx and the player,
		// where createDecoder expects it.
		long key = 0x23500e7deb11L ^ 0x2656ab8887ddL;
		return this.createDecoder(new Object[] { lpx, key, protocolPlayer });
	}
}
