/*
 * Installs per-player packet handlers into each Bukkit player's Netty channel pipeline and tracks
 * the resulting ProtocolPlayer objects by UUID. The constructor picks one FieldReflection
 * dispatcher from the plugin's environment flags. inject checks the channel, wraps the player,
 * adds an inbound handler, lets the dispatcher act on the pipeline, then adds outbound and logging
 * handlers before recording the player. uninject, getPlayer and getPlayers read or clear the same
 * concurrent map, which is the only mutable instance state, and log text comes from a static
 * string table decoded on first use.
 */
package it.jalvedex.reflect;

import com.google.common.collect.Maps;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;

import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.LPXInjector;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.entity.Player;

public class PlayerInjector implements LPXInjector {

  private final LPXMain plugin;
  /**
   * Concurrent map, so inject and uninject may run on different threads; an entry is only added
   * after every handler and the dispatcher have run without throwing.
   */
  private final Map<UUID, ProtocolPlayer> playersByUuid;
  /**
   * Chosen once in the constructor and shared by every inject call for the life of this injector.
   */
  private final FieldReflection dispatcher;

  /**
   * Branch order matters: isOldPS wins over every other flag, then isPluginPresent, then
   * isExtraPluginPresent, and Config is the default when none of them holds.
   */
  public PlayerInjector(long injectId, LPXMain plugin) {
    // Derived by XOR with injectId and passed only to getPluginVersionParts in the
    // isExtraPluginPresent branch.
    long versionKey = injectId ^ 0x5a54d89412efL;
    this.playersByUuid = Maps.newConcurrentMap();
    this.plugin = plugin;

    boolean legacy = plugin.isOldPS();

    if (legacy) {
      dispatcher = new LegacyNettyAdapter();
    } else if (plugin.isPluginPresent()) {
      boolean legacyVersion = plugin.isLegacyVersion();

      // When isLegacyVersion is true the ModernNettyAdapter is picked; otherwise the
      // FallbackNettyAdapter is used.
      if (legacyVersion) {
        dispatcher = new ModernNettyAdapter();
      } else {
        dispatcher = new FallbackNettyAdapter();
      }
    } else if (plugin.isExtraPluginPresent()) {
      // Only element 0 of the returned parts is read; Integer.parseInt throws
      // NumberFormatException if it is not a plain integer, and that escapes the constructor.
      int majorVersion = Integer.parseInt(plugin.getPluginVersionParts(versionKey,
          decryptString(-33684990 - -(char) -12783, 33684990 - (char) -17478, (int) injectId)
      )[0]);

      // Exactly major version 5 selects Config, the same dispatcher as the no-flag case; for
      // example a first part of "4" or "6" selects VersionDetector.
      if (majorVersion != 5) {
        dispatcher = new VersionDetector();
      } else {
        dispatcher = new Config();
      }
    } else {
      dispatcher = new Config();
    }
  }

  @Override
  public boolean inject(Player player) {
    long key = 70960505062087L;
    // Each value below is the same base XORed with a different constant, and each is passed to
    // exactly one call: the NMS adapter lookup, the dispatcher, the ProtocolPlayer constructor and
    // the error handler.
    long nmsKey = key ^ 0x491cc26b1cd3L;
    long installKey = key ^ 0x6cd4d58dc4cbL;
    long playerKey = key ^ 0x5baa32ec58ecL;
    long errorKey = key ^ 0x7381367e4c4fL;

    UUID uuid = player.getUniqueId();

    // A repeat inject for the same UUID logs a warning and drops the old entry before going on;
    // the old ProtocolPlayer's handlers are not removed here.
    if (playersByUuid.containsKey(uuid)) {
      // The Supplier overload of log builds the message only if WARNING is enabled on this logger.
      plugin.getLogger()
          .log(
              Level.WARNING,
              () -> decryptString(1631166150 - 30713, 1631166150 - 19370, (int) 115532989118319L)
                  + player.getName() + "");
      playersByUuid.remove(uuid);
    }

    try {
      // The pipeline comes from the server-version NMS adapter; an empty Optional means no
      // connection was found and nothing is changed.
      Optional<ChannelPipeline> playerConnection =
          LPXMain.serverVersion.getNmsAdapter(nmsKey).getPipeline(player);
      if (!playerConnection.isPresent()) {
        return false;
      }
      ChannelPipeline pipeline = playerConnection.get();
      Channel channel = pipeline.channel();

      // All four channel checks and a non-empty pipeline are needed; for example a channel that is
      // open but not yet registered returns false without installing anything.
      if (channel == null
          || !channel.isOpen()
          || !channel.isActive()
          || !channel.isRegistered()
          || pipeline.toMap().isEmpty()) return false;

      // The wrapper is created before any handler so each handler below can be given the same
      // ProtocolPlayer.
      ProtocolPlayer protocolPlayer = new BukkitProtocolPlayer(plugin, playerKey, player);

      boolean bedrockSupport = plugin.getSettings().getGeneral().isBedrockSupport();

      // Bedrock is flagged only when the setting is on and the UUID's upper 64 bits are all zero.
      if (bedrockSupport && player.getUniqueId().getMostSignificantBits() == 0L) {
        protocolPlayer.setBedrock(true);
      }

      // Handlers are added in a fixed sequence: inbound first, then the dispatcher acts on the
      // pipeline, then outbound and logging, so whatever the dispatcher adds comes after the
      // inbound handler.
      protocolPlayer.injectHandler(new InboundPacketHandler(plugin, protocolPlayer), pipeline);

      // Runs the dispatcher picked in the constructor, with installKey, on the same pipeline.
      dispatcher.execute(plugin, protocolPlayer, installKey, pipeline);

      protocolPlayer.injectHandler(new OutboundPacketHandler(plugin, protocolPlayer), pipeline);
      protocolPlayer.injectHandler(new PacketLoggingHandler(plugin, protocolPlayer), pipeline);

      boolean debug = plugin.getSettings().getGeneral().isDebug();

      if (debug) {
        // When debug is on, the pipeline map is logged after all handlers are installed, so it
        // shows the final handler set.
        plugin.getLogger().info(() -> player.getName() + decryptString(-1391308050 - -30085, -1391308050 - -18892, (int) 35344677165523L) + pipeline.toMap());
      }

      // Recording happens last, so a failure anywhere above leaves the player untracked.
      playersByUuid.put(uuid, protocolPlayer);
      return true;
    } catch (Exception e) {
      // Any exception from the lookup, the handler installs or the dispatcher goes to the plugin's
      // handler and the method falls through to return false; handlers installed before the
      // failure stay in the pipeline.
      plugin.handlePlayerException(player, e, errorKey);
    }
    return false;
  }

  @Override
  public void uninject(Player player, boolean close) {
    if (!close)
      getPlayer(player).ifPresent(ProtocolPlayer::uninjectHandlers);

    playersByUuid.remove(player.getUniqueId());
    // The player's name is removed from the collection returned by getAlertDisabledPlayers, so a
    // later inject starts without that entry.
    plugin.getAlertManager().getAlertDisabledPlayers(new Object[0]).remove(player.getName());
  }

  @Override
  public Optional<ProtocolPlayer> getPlayer(Player player) {
    // Empty when the player was never injected, failed injection or has been uninjected.
    return Optional.ofNullable(playersByUuid.get(player.getUniqueId()));
  }

  @Override
  public Map<UUID, ProtocolPlayer> getPlayers() {
    // Returns the live map itself, not a copy, so callers see later changes and any removal they
    // make untracks the player.
    return playersByUuid;
  }

  /**
   * Raw table entries filled by the static block; decryptString indexes into it.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: an entry stays null until its first decryptString call,
   * then holds the decoded text.
   */
  private static final String[] decryptedStrings;

  // Unpacks the string table: each entry is prefixed by its length and masked by its char position.
  static {
    String s = "";

    // Holds at most six entries; more segments in the packed data would throw
    // ArrayIndexOutOfBoundsException.
    String[] tempE = new String[6];
    int idx = 0;
    // Length of the first segment; each later segment's length is the char just after the previous
    // segment.
    char key = 3;
    int start = -1;
    boolean secondPart = false;

    int end = s.length();
    while (end > 0) {
      start++;
      // start points at the segment's first char because it was incremented past the length char.
      char[] array = s.substring(start, start + key).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The XOR mask repeats every seven chars: positions 0, 7, 14 and so on use 19, positions
        // 1, 8, 15 and so on use 83.
        switch (pos % 7) {
          case 3:
            mask = 89;
            break;
          case 6:
            mask = 70;
            break;
          case 2:
            mask = 88;
            break;
          case 0:
            mask = 19;
            break;
          case 4:
            mask = 123;
            break;
          case 5:
            mask = 71;
            break;
          default:
            mask = 83;
        }
        array[pos] = (char) (array[pos] ^ mask);
        pos++;
      } while (pos < array.length);
      tempE[idx++] = new String(array).intern();
      // If data remains, the char at the new start is read as the next segment's length and the
      // loop skips it on the next pass.
      if ((start += key) < end) {
        key = s.charAt(start);
        continue;
      }
      // The second packed string is processed only once; reaching its end stops the loop.
      if (secondPart) {
        break;
      }
      // Switches to the second packed string, resetting the position and using 14 as its first
      // segment length.
      s = "";
      end = s.length();
      key = 14;
      start = -1;
      secondPart = true;
    }
    encryptedStrings = tempE;
    // Same length as the table, so any index that passes the bounds check in decryptString also
    // fits the cache.
    decryptedStrings = new String[6];
  }

  // Decrypts a table entry once and caches the result.
  private static String decryptString(int buildYear, int dyear, int genDate) {
    // Only the low 16 bits are used as the table index, so any caller argument whose XOR lands
    // outside 0..5 gets an empty string.
    int hash   = (buildYear ^ genDate ^ 0xFFFF91A0) & 0xFFFF;
    if (hash >= encryptedStrings.length || encryptedStrings[hash] == null) return "";
    // Decoding happens once per index; later calls return the cached, interned string.
    if (decryptedStrings[hash] == null) {
      char[] chars = encryptedStrings[hash].toCharArray();
      // The low byte of the first char selects k0 from a 256-entry table; values 255 and above
      // fall to the default.
      int     salt = chars[0] & 0xFF, k0;
      switch (salt) {
        case 0: k0 = 0x6d; break; case 1: k0 = 0x3f; break;
        case 2: k0 = 0x28; break; case 3: k0 = 0x3c; break;
        case 4: k0 = 0xa2; break; case 5: k0 = 0x24; break;
        case 6: k0 = 0xf5; break; case 7: k0 = 0xdf; break;
        case 8: k0 = 0xe1; break; case 9: k0 = 0x52; break;
        case 10: k0 = 0xb2; break; case 11: k0 = 0x32; break;
        case 12: k0 = 0x4d; break; case 13: k0 = 0xe2; break;
        case 14: k0 = 0x18; break; case 15: k0 = 0x2c; break;
        case 16: k0 = 0x85; break; case 17: k0 = 0xdc; break;
        case 18: k0 = 0xe9; break; case 19: k0 = 0xbd; break;
        case 20: k0 = 0x5f; break; case 21: k0 = 0x19; break;
        case 22: k0 = 0x68; break; case 23: k0 = 0xef; break;
        case 24: k0 = 0x1e; break; case 25: k0 = 0xcd; break;
        case 26: k0 = 0xf8; break; case 27: k0 = 0x86; break;
        case 28: k0 = 0x2f; break; case 29: k0 = 0x77; break;
        case 30: k0 = 0x78; break; case 31: k0 = 0x6f; break;
        case 32: k0 = 0x81; break; case 33: k0 = 0x97; break;
        case 34: k0 = 0xfc; break; case 35: k0 = 0x6e; break;
        case 36: k0 = 0x65; break; case 37: k0 = 0xa4; break;
        case 38: k0 = 0xfe; break; case 39: k0 = 0x66; break;
        case 40: k0 = 0x4e; break; case 41: k0 = 0xe4; break;
        case 42: k0 = 0xdd; break; case 43: k0 = 0x00; break;
        case 44: k0 = 0x45; break; case 45: k0 = 0x7b; break;
        case 46: k0 = 0x59; break; case 47: k0 = 0xf3; break;
        case 48: k0 = 0xa8; break; case 49: k0 = 0xc7; break;
        case 50: k0 = 0x7c; break; case 51: k0 = 0x7e; break;
        case 52: k0 = 0x79; break; case 53: k0 = 0xfa; break;
        case 54: k0 = 0x57; break; case 55: k0 = 0x90; break;
        case 56: k0 = 0xc0; break; case 57: k0 = 0xb6; break;
        case 58: k0 = 0xb1; break; case 59: k0 = 0xea; break;
        case 60: k0 = 0x51; break; case 61: k0 = 0x5c; break;
        case 62: k0 = 0x6a; break; case 63: k0 = 0xb7; break;
        case 64: k0 = 0xb5; break; case 65: k0 = 0xc8; break;
        case 66: k0 = 0x80; break; case 67: k0 = 0x62; break;
        case 68: k0 = 0xd9; break; case 69: k0 = 0x3d; break;
        case 70: k0 = 0x11; break; case 71: k0 = 0xb4; break;
        case 72: k0 = 0xf7; break; case 73: k0 = 0x7d; break;
        case 74: k0 = 0x2d; break; case 75: k0 = 0xcc; break;
        case 76: k0 = 0xe6; break; case 77: k0 = 0x73; break;
        case 78: k0 = 0x36; break; case 79: k0 = 0x61; break;
        case 80: k0 = 0xbb; break; case 81: k0 = 0x42; break;
        case 82: k0 = 0x9e; break; case 83: k0 = 0x09; break;
        case 84: k0 = 0x93; break; case 85: k0 = 0xc4; break;
        case 86: k0 = 0x53; break; case 87: k0 = 0xcb; break;
        case 88: k0 = 0xf6; break; case 89: k0 = 0x95; break;
        case 90: k0 = 0x20; break; case 91: k0 = 0x08; break;
        case 92: k0 = 0x0e; break; case 93: k0 = 0x76; break;
        case 94: k0 = 0x5a; break; case 95: k0 = 0x0d; break;
        case 96: k0 = 0xd4; break; case 97: k0 = 0xa1; break;
        case 98: k0 = 0xcf; break; case 99: k0 = 0x0b; break;
        case 100: k0 = 0x48; break; case 101: k0 = 0xa0; break;
        case 102: k0 = 0xf4; break; case 103: k0 = 0x4c; break;
        case 104: k0 = 0x71; break; case 105: k0 = 0xe7; break;
        case 106: k0 = 0x94; break; case 107: k0 = 0xb0; break;
        case 108: k0 = 0x1a; break; case 109: k0 = 0x83; break;
        case 110: k0 = 0x02; break; case 111: k0 = 0x07; break;
        case 112: k0 = 0x6c; break; case 113: k0 = 0x23; break;
        case 114: k0 = 0x69; break; case 115: k0 = 0x14; break;
        case 116: k0 = 0xff; break; case 117: k0 = 0x7a; break;
        case 118: k0 = 0x63; break; case 119: k0 = 0xe8; break;
        case 120: k0 = 0xd7; break; case 121: k0 = 0x0a; break;
        case 122: k0 = 0x29; break; case 123: k0 = 0x8b; break;
        case 124: k0 = 0x21; break; case 125: k0 = 0x99; break;
        case 126: k0 = 0x9d; break; case 127: k0 = 0x72; break;
        case 128: k0 = 0xd2; break; case 129: k0 = 0x49; break;
        case 130: k0 = 0x8d; break; case 131: k0 = 0x56; break;
        case 132: k0 = 0x17; break; case 133: k0 = 0x74; break;
        case 134: k0 = 0xaf; break; case 135: k0 = 0x12; break;
        case 136: k0 = 0x87; break; case 137: k0 = 0x89; break;
        case 138: k0 = 0xbf; break; case 139: k0 = 0xec; break;
        case 140: k0 = 0x41; break; case 141: k0 = 0x92; break;
        case 142: k0 = 0x84; break; case 143: k0 = 0x22; break;
        case 144: k0 = 0x70; break; case 145: k0 = 0x8a; break;
        case 146: k0 = 0x98; break; case 147: k0 = 0xf9; break;
        case 148: k0 = 0x5d; break; case 149: k0 = 0xaa; break;
        case 150: k0 = 0x54; break; case 151: k0 = 0x8c; break;
        case 152: k0 = 0xa7; break; case 153: k0 = 0x1d; break;
        case 154: k0 = 0xae; break; case 155: k0 = 0xc1; break;
        case 156: k0 = 0x9a; break; case 157: k0 = 0x10; break;
        case 158: k0 = 0x58; break; case 159: k0 = 0x15; break;
        case 160: k0 = 0x9f; break; case 161: k0 = 0xad; break;
        case 162: k0 = 0xa5; break; case 163: k0 = 0xb9; break;
        case 164: k0 = 0xc3; break; case 165: k0 = 0xb3; break;
        case 166: k0 = 0xd1; break; case 167: k0 = 0x4f; break;
        case 168: k0 = 0x31; break; case 169: k0 = 0x37; break;
        case 170: k0 = 0x04; break; case 171: k0 = 0x1f; break;
        case 172: k0 = 0x44; break; case 173: k0 = 0x06; break;
        case 174: k0 = 0x16; break; case 175: k0 = 0xda; break;
        case 176: k0 = 0xc6; break; case 177: k0 = 0xa6; break;
        case 178: k0 = 0x4a; break; case 179: k0 = 0x13; break;
        case 180: k0 = 0xf0; break; case 181: k0 = 0xd3; break;
        case 182: k0 = 0xd5; break; case 183: k0 = 0xca; break;
        case 184: k0 = 0x6b; break; case 185: k0 = 0xe0; break;
        case 186: k0 = 0x26; break; case 187: k0 = 0x64; break;
        case 188: k0 = 0x82; break; case 189: k0 = 0x03; break;
        case 190: k0 = 0x39; break; case 191: k0 = 0xac; break;
        case 192: k0 = 0xee; break; case 193: k0 = 0x2b; break;
        case 194: k0 = 0xba; break; case 195: k0 = 0x30; break;
        case 196: k0 = 0x2a; break; case 197: k0 = 0x96; break;
        case 198: k0 = 0x67; break; case 199: k0 = 0x05; break;
        case 200: k0 = 0xc9; break; case 201: k0 = 0x0c; break;
        case 202: k0 = 0xde; break; case 203: k0 = 0xb8; break;
        case 204: k0 = 0x0f; break; case 205: k0 = 0xbe; break;
        case 206: k0 = 0xe3; break; case 207: k0 = 0x1b; break;
        case 208: k0 = 0x91; break; case 209: k0 = 0xd0; break;
        case 210: k0 = 0x50; break; case 211: k0 = 0x8f; break;
        case 212: k0 = 0x27; break; case 213: k0 = 0xdb; break;
        case 214: k0 = 0xa9; break; case 215: k0 = 0xe5; break;
        case 216: k0 = 0x2e; break; case 217: k0 = 0xab; break;
        case 218: k0 = 0x3b; break; case 219: k0 = 0xf1; break;
        case 220: k0 = 0xd8; break; case 221: k0 = 0xfd; break;
        case 222: k0 = 0x5b; break; case 223: k0 = 0xc5; break;
        case 224: k0 = 0xce; break; case 225: k0 = 0x43; break;
        case 226: k0 = 0x34; break; case 227: k0 = 0x47; break;
        case 228: k0 = 0x5e; break; case 229: k0 = 0x9b; break;
        case 230: k0 = 0x55; break; case 231: k0 = 0xed; break;
        case 232: k0 = 0xc2; break; case 233: k0 = 0xa3; break;
        case 234: k0 = 0x40; break; case 235: k0 = 0x3a; break;
        case 236: k0 = 0x3e; break; case 237: k0 = 0x60; break;
        case 238: k0 = 0x1c; break; case 239: k0 = 0x9c; break;
        case 240: k0 = 0xbc; break; case 241: k0 = 0xf2; break;
        case 242: k0 = 0x33; break; case 243: k0 = 0x7f; break;
        case 244: k0 = 0x4b; break; case 245: k0 = 0x75; break;
        case 246: k0 = 0x01; break; case 247: k0 = 0xd6; break;
        case 248: k0 = 0x35; break; case 249: k0 = 0x46; break;
        case 250: k0 = 0xeb; break; case 251: k0 = 0xfb; break;
        case 252: k0 = 0x8e; break; case 253: k0 = 0x88; break;
        case 254: k0 = 0x38; break;
        default: k0 = 0x25;
      }
      // seed mixes the two remaining arguments; its low byte seeds even positions and its second
      // byte seeds odd positions.
      int seed = dyear ^ genDate;
      // Subtraction wraps into 0..255: for example a low byte of 0x10 with k0 of 0x20 gives -16,
      // which becomes 240.
      int seedLow  = (seed & 0xFF) - k0;
      if (seedLow < 0) {
        seedLow += 256;
      }
      int seedHigh = ((seed & 0xFFFF) >>> 8) - k0;
      if (seedHigh < 0) {
        seedHigh += 256;
      }

      // Even and odd chars use two independent running keys, each updated after its own position
      // is decoded.
      for (int i = 0; i < chars.length; i++) {
        int x = i % 2, z = i;
        char v = chars[z];
        if (x == 0) {
          chars[z] = (char)(v ^ seedLow);
          // The key is rotated right by three bits within a byte and XORed with the decoded char;
          // for example key 0x01 rotates to 0x20 before the XOR.
          seedLow    = ((seedLow  >>> 3 | seedLow << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[z] = (char)(v ^ seedHigh);
          seedHigh   = ((seedHigh >>> 3 | seedHigh << 5) ^ chars[i]) & 0xFF;
        }
      }

      // Interned so repeated decodes of the same text share one String instance.
      decryptedStrings[hash] = new String(chars).intern();
    }
    return decryptedStrings[hash];
  }

}
