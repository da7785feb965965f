/*
 * Converts one captured packet object into a PacketData record by reading its fields through
 * reflection and sorting each value into a store that matches its type. getData takes a long key
 * in its first argument and hands a derived key to collectFields. collectFields splits that key
 * into the record's numeric values, resolves a helper class through the plugin's helper, and then
 * walks the packet's fields. Text needed at run time comes from decodeString, which decodes
 * entries of a small static table unpacked when the class loads. The resolved class is held in a
 * static field that every instance shares, while the record and the packet name are cached per
 * instance.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.protocol.packets.types.LogPacket;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.inventory.ItemStack;

public class PacketFieldCollector
{
    /**
     * Gives access to the plugin's helper for class lookups and to its logger for reporting
     * failures.
     */
    private final LPXMain plugin;
    
    /**
     * Stays null until a collection gets past class resolution; after that it is never replaced.
     */
    private PacketData data;
    
    private final Object packet;
    
    /**
     * Filled lazily by getPacketName, so it is null until that method has run.
     */
    private String packetName;
    
    /**
     * Shared by every instance and never cleared once set, so after the first successful lookup
     * the key passed to resolvePacketClass no longer affects the result.
     */
    private static Class cachedClass;
    
    /**
     * Only stores the two references; all reflective work is deferred until getData or
     * getPacketName is called.
     */
    public PacketFieldCollector(final LPXMain plugin, final Object packet) {
        super();
        this.plugin = plugin;
        this.packet = packet;
    }
    
    /**
     * The arguments are ignored. The simple class name is read once and cached, and getCachedName
     * returns it afterwards.
     */
    public String getPacketName(final Object[] args) {
        if (null == this.packetName) {
            this.packetName = this.packet.getClass().getSimpleName();
        }
        return this.packetName;
    }
    
    private static Class resolvePacketClass(final LPXMain plugin, final long key) {
        // The caller's key is xored again, so the helper receives a value that differs from the
        // one passed in.
        final long lookupKey = key ^ 0x1506bc272868L;
        // The helper is consulted only while the shared cache is empty, so a failed lookup is
        // retried on the next call.
        if (cachedClass == null) {
            InjectionState helper = plugin.getNmsHelper(new Object[0]);
            // The module and class names come from the decoded table, and the caller's key takes
            // part in choosing the entry and its decoding.
            String moduleName = decodeString(1125891300 + 31618, -1125891300 + -(char) -18968, (int) key);
            String className = decodeString(1125891300 + 31619, -1125891300 + -(char) -17042, (int) key);
            // The static cache is written only when the lookup yields a class; when it yields
            // nothing the method returns null.
            helper.findClass(new Object[] {lookupKey, moduleName, className}).ifPresent(c -> cachedClass = c);
        }
        return cachedClass;
    }
    
    public PacketData getData(final Object[] args) {
        // args[0] must be a non-null Long; any other argument fails on the cast or unboxing before
        // any collection starts.
        final long key = (Long) args[0] ^ 0x69600412f1aL;
        // A first call that can't resolve the class leaves data null, so null is returned and the
        // next call tries again.
        if (null == this.data) {
            this.collectFields(key);
        }
        return this.data;
    }
    
    private void collectFields(final long key) {
        // both the class lookup and the data record take values derived from the caller's key
        final long classKey = key ^ 0xd6816baecc6L;
        final long dataKey = key ^ 0x76f5dcb808d4L;
        // Worked example: if dataKey is 0x0000000A00030001, the high 32 bits give packetId 10.
        final int packetId = (int) (dataKey >>> 32);
        // Shifting left 32 and then right 48 keeps bits 16 to 31; for the example above zoneId is
        // 3.
        final int zoneId = (int) (dataKey << 32 >>> 48);
        // Shifting left 48 and then right 48 keeps the lowest 16 bits; for the example above
        // direction is 1.
        final int direction = (int) (dataKey << 48 >>> 48);
        // Protects direct callers as well as getData, so an existing record is never overwritten.
        if (this.data != null) {
            return;
        }
        final Class apiClass = resolvePacketClass(plugin, classKey);
        if (apiClass == null) {
            return;
        }
        // The record is created before any field is read. An exception partway through the loop
        // therefore leaves a partly filled record, and getData returns it without trying again.
        // The short cast turns zone values above 32767 negative (0xFFFF becomes -1), while the
        // char cast keeps direction unsigned in the range 0 to 65535.
        this.data = new PacketData(packetId, (short)zoneId, (char)direction);
        try {
            // Fields are stored in the order this list gives them.
            final List<Field> fields = LogPacket.getFields(this.packet);
            for (final Field field : fields) {
                // Lets private fields be read. The reset after the branches runs only when the
                // branches finish normally, so an exception leaves that one field accessible.
                field.setAccessible(true);
                final String name = field.getName();
                final Object value = field.get(this.packet);
                // The checks run from the most specific to the least. Only these exact wrapper
                // types get typed stores, so Long, Short, Byte, Character, arrays and null values
                // fall through to the later branches.
                if (value instanceof String) {
                    this.data.getStrings(new Object[0]).put(name, (String)value);
                }
                else if (value instanceof Integer) {
                    this.data.getIntegers(new Object[0]).put(name, (int)value);
                }
                else if (value instanceof Float) {
                    this.data.getFloats(new Object[0]).put(name, (float)value);
                }
                else if (value instanceof Double) {
                    this.data.getDoubles(new Object[0]).put(name, (double)value);
                }
                else if (value instanceof Boolean) {
                    this.data.getBooleans(new Object[0]).put(name, (boolean)value);
                }
                else if (apiClass.isInstance(value)) {
                    try {
                        this.data.getStrings(new Object[0]).put(name, value.toString());
                    }
                    catch (Exception ignored) {
                        // the field is skipped when it cannot be stored
                    }
                }
                else if (((Class<?>) this.plugin.getNmsHelper(new Object[0]).getNmsItemStackClass(new Object[0]).get()).isInstance(value)) {
                    try {
                        // The item classes are fetched again for every matching field rather than
                        // held between iterations.
                        final Class<?> craftItemStack = this.plugin.getNmsHelper(new Object[0]).getCraftItemStackClass(new Object[0]).get();
                        final Class<?> nmsItemStack = this.plugin.getNmsHelper(new Object[0]).getNmsItemStackClass(new Object[0]).get();
                        // The method is looked up by a decoded name and must take exactly one
                        // parameter of the native item type.
                        final Method conversion = craftItemStack.getDeclaredMethod(decodeString(1437051480 - (char) -10826, 1437051480 - (char) -4292, (int) key), nmsItemStack);
                        // Invoking with a null receiver works only for a static method. Otherwise,
                        // a lookup failure or a failed cast lands in the catch below.
                        final ItemStack bukkitItem = (ItemStack)conversion.invoke(null, value);
                        this.data.getItems(new Object[0]).put(name, bukkitItem);
                    }
                    catch (Exception ignored) {
                        // an item that cannot be converted is kept as it is
                        this.data.getObjects(new Object[0]).put(name, value);
                    }
                }
                else {
                    // Everything not matched above is kept as the raw object, including null
                    // values, because no earlier instanceof or isInstance test accepts null.
                    this.data.getObjects(new Object[0]).put(name, value);
                }
                // Each field's accessibility is restored only after its value has been stored.
                field.setAccessible(false);
            }
        }
        catch (Exception e) {
            // The message is built through a supplier, so it is produced only when the logger
            // emits SEVERE. Building it calls getPacketName, which also caches the name for
            // getCachedName. The last argument to decodeString is a fixed literal, not the
            // caller's key.
            this.plugin.getLogger().log(Level.SEVERE, e, () -> decodeString(-1559733000 - 2132, 1559733000 + 552, (int) 21871533210425L) + this.getPacketName(new Object[0]));
        }
    }
    
    /**
     * The arguments are ignored; this returns the same object given to the constructor.
     */
    public Object getPacket(final Object[] args) {
        return this.packet;
    }
    
    /**
     * Unlike getPacketName this never computes anything, so it returns null until the name has
     * been cached.
     */
    public String getCachedName(final Object[] args) {
        return this.packetName;
    }
    
    /**
     * Delegates to the packet, so the text depends entirely on the packet's own class.
     */
    @Override
    public String toString() {
        return this.packet.toString();
    }
    
 // ==== RUNTIME STRING DECRYPTION ====
    private static final String[] encodedStrings;
    /**
     * Matches encodedStrings slot for slot; each slot holds the decoded form of the same index and
     * is filled on first request.
     */
    private static final String[] stringCache;

    static {
        // unpacks two blocks of length-prefixed segments, each segment xored with a 7-byte mask
        String[] unpacked = new String[4];
        // Counts the segments written so far; the array has four slots, so a fifth segment would
        // throw ArrayIndexOutOfBoundsException.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first segment's length is given here ('\f' is 12). Each later length is read from
        // the character that follows the previous segment.
        int segmentLength = '\f';
        // The loop increments pos before reading, so the first segment starts at 0 and each later
        // one starts just past its length character. Worked example: pos goes from -1 to 0,
        // characters 0 to 11 are taken, pos becomes 12, charAt(12) gives the next length L, and
        // the next pass reads from 13 to 13 plus L.
        int pos = -1;
        boolean secondBlock = false;
        while (packedLength > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                // The mask depends only on the position modulo 7, so characters k and k+7 of a
                // segment share a mask. Xoring a second time with the same mask restores the
                // input.
                switch (k % 7) {
                    case 0: mask = 55; break;
                    case 1: mask = 11; break;
                    case 2: mask = 1; break;
                    case 3: mask = 121; break;
                    case 4: mask = 8; break;
                    case 5: mask = 73; break;
                    default: mask = 123; break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            // Interning makes equal segments share one String instance.
            unpacked[count++] = new String(chars).intern();
            pos += segmentLength;
            // While characters remain in the current block, the next length is read and unpacking
            // continues in the same block.
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            // Ends unpacking once the second block has been used up.
            if (secondBlock) {
                break;
            }
            // Switches to the second block, resets the position and uses '\n' (10) as that block's
            // first segment length.
            packed = "";
            packedLength = packed.length();
            segmentLength = '\n';
            pos = -1;
            secondBlock = true;
        }
        encodedStrings = unpacked;
        // Starts empty; decodeString fills an entry the first time that index is requested.
        stringCache = new String[4];
    }

    /**
     * Decodes one table entry on demand. The first argument chooses the entry; the second,
     * together with the key, seeds two rolling xor chains for the characters at even and odd
     * positions.
     */
    private static String decodeString(int a, int b, int key) {
        // Only the low 16 bits of the mix become the index, so only results 0 to 3 can reach a
        // stored entry.
        int idx = (a ^ key ^ 0xFFFFEF9C) & 0xFFFF;
        // An index past the table or an unfilled slot returns an empty string instead of throwing,
        // and nothing is cached for it.
        if (idx >= encodedStrings.length || encodedStrings[idx] == null) return "";
        // The cache is keyed by index alone, so the b and key of the first call fix the result;
        // later calls with other values get the same cached string.
        if (stringCache[idx] == null) {
            char[] chars = encodedStrings[idx].toCharArray();
            // The low byte of the first character picks a table value. Every byte from 0 to 255
            // has a case, with default covering 0xff.
            int offsetXor = chars[0] & 0xFF;
            int dynamicKey;
            switch (offsetXor) {
                case 0x00: dynamicKey = 0xb9; break;
                case 0x01: dynamicKey = 0x0e; break;
                case 0x02: dynamicKey = 0x95; break;
                case 0x03: dynamicKey = 0x34; break;
                case 0x04: dynamicKey = 0xba; break;
                case 0x05: dynamicKey = 0xf1; break;
                case 0x06: dynamicKey = 0x92; break;
                case 0x07: dynamicKey = 0xab; break;
                case 0x08: dynamicKey = 0xcc; break;
                case 0x09: dynamicKey = 0xb2; break;
                case 0x0a: dynamicKey = 0x8a; break;
                case 0x0b: dynamicKey = 0xc4; break;
                case 0x0c: dynamicKey = 0x29; break;
                case 0x0d: dynamicKey = 0xa5; break;
                case 0x0e: dynamicKey = 0xc1; break;
                case 0x0f: dynamicKey = 0x2c; break;
                case 0x10: dynamicKey = 0x7c; break;
                case 0x11: dynamicKey = 0x90; break;
                case 0x12: dynamicKey = 0x35; break;
                case 0x13: dynamicKey = 0x6f; break;
                case 0x14: dynamicKey = 0xa4; break;
                case 0x15: dynamicKey = 0xe8; break;
                case 0x16: dynamicKey = 0x5b; break;
                case 0x17: dynamicKey = 0xdd; break;
                case 0x18: dynamicKey = 0x6a; break;
                case 0x19: dynamicKey = 0x3d; break;
                case 0x1a: dynamicKey = 0x54; break;
                case 0x1b: dynamicKey = 0xbb; break;
                case 0x1c: dynamicKey = 0x37; break;
                case 0x1d: dynamicKey = 0xb8; break;
                case 0x1e: dynamicKey = 0xa0; break;
                case 0x1f: dynamicKey = 0xa2; break;
                case 0x20: dynamicKey = 0x5f; break;
                case 0x21: dynamicKey = 0x80; break;
                case 0x22: dynamicKey = 0x73; break;
                case 0x23: dynamicKey = 0xb0; break;
                case 0x24: dynamicKey = 0x16; break;
                case 0x25: dynamicKey = 0x97; break;
                case 0x26: dynamicKey = 0xef; break;
                case 0x27: dynamicKey = 0xd1; break;
                case 0x28: dynamicKey = 0xd3; break;
                case 0x29: dynamicKey = 0x99; break;
                case 0x2a: dynamicKey = 0xbc; break;
                case 0x2b: dynamicKey = 0x12; break;
                case 0x2c: dynamicKey = 0x57; break;
                case 0x2d: dynamicKey = 0x89; break;
                case 0x2e: dynamicKey = 0xfd; break;
                case 0x2f: dynamicKey = 0xf6; break;
                case 0x30: dynamicKey = 0xd5; break;
                case 0x31: dynamicKey = 0xf5; break;
                case 0x32: dynamicKey = 0xa7; break;
                case 0x33: dynamicKey = 0xe0; break;
                case 0x34: dynamicKey = 0x1e; break;
                case 0x35: dynamicKey = 0x9a; break;
                case 0x36: dynamicKey = 0x91; break;
                case 0x37: dynamicKey = 0xee; break;
                case 0x38: dynamicKey = 0xae; break;
                case 0x39: dynamicKey = 0xfb; break;
                case 0x3a: dynamicKey = 0x10; break;
                case 0x3b: dynamicKey = 0x9d; break;
                case 0x3c: dynamicKey = 0x78; break;
                case 0x3d: dynamicKey = 0xe2; break;
                case 0x3e: dynamicKey = 0x15; break;
                case 0x3f: dynamicKey = 0xb1; break;
                case 0x40: dynamicKey = 0xb6; break;
                case 0x41: dynamicKey = 0x83; break;
                case 0x42: dynamicKey = 0x8c; break;
                case 0x43: dynamicKey = 0x4e; break;
                case 0x44: dynamicKey = 0x59; break;
                case 0x45: dynamicKey = 0x46; break;
                case 0x46: dynamicKey = 0x4b; break;
                case 0x47: dynamicKey = 0x45; break;
                case 0x48: dynamicKey = 0x0a; break;
                case 0x49: dynamicKey = 0xec; break;
                case 0x4a: dynamicKey = 0xff; break;
                case 0x4b: dynamicKey = 0x69; break;
                case 0x4c: dynamicKey = 0xda; break;
                case 0x4d: dynamicKey = 0x77; break;
                case 0x4e: dynamicKey = 0xaa; break;
                case 0x4f: dynamicKey = 0xeb; break;
                case 0x50: dynamicKey = 0xbf; break;
                case 0x51: dynamicKey = 0x41; break;
                case 0x52: dynamicKey = 0x26; break;
                case 0x53: dynamicKey = 0xf7; break;
                case 0x54: dynamicKey = 0xd2; break;
                case 0x55: dynamicKey = 0x64; break;
                case 0x56: dynamicKey = 0xfc; break;
                case 0x57: dynamicKey = 0x88; break;
                case 0x58: dynamicKey = 0xc8; break;
                case 0x59: dynamicKey = 0x17; break;
                case 0x5a: dynamicKey = 0x52; break;
                case 0x5b: dynamicKey = 0x70; break;
                case 0x5c: dynamicKey = 0x7a; break;
                case 0x5d: dynamicKey = 0x9b; break;
                case 0x5e: dynamicKey = 0xf2; break;
                case 0x5f: dynamicKey = 0xca; break;
                case 0x60: dynamicKey = 0x20; break;
                case 0x61: dynamicKey = 0x23; break;
                case 0x62: dynamicKey = 0x6e; break;
                case 0x63: dynamicKey = 0xdf; break;
                case 0x64: dynamicKey = 0x6d; break;
                case 0x65: dynamicKey = 0xea; break;
                case 0x66: dynamicKey = 0xe9; break;
                case 0x67: dynamicKey = 0xc9; break;
                case 0x68: dynamicKey = 0x09; break;
                case 0x69: dynamicKey = 0xcd; break;
                case 0x6a: dynamicKey = 0x06; break;
                case 0x6b: dynamicKey = 0xd7; break;
                case 0x6c: dynamicKey = 0x3b; break;
                case 0x6d: dynamicKey = 0x33; break;
                case 0x6e: dynamicKey = 0xb4; break;
                case 0x6f: dynamicKey = 0xdb; break;
                case 0x70: dynamicKey = 0x11; break;
                case 0x71: dynamicKey = 0x00; break;
                case 0x72: dynamicKey = 0xa6; break;
                case 0x73: dynamicKey = 0x28; break;
                case 0x74: dynamicKey = 0xc6; break;
                case 0x75: dynamicKey = 0x63; break;
                case 0x76: dynamicKey = 0x19; break;
                case 0x77: dynamicKey = 0x66; break;
                case 0x78: dynamicKey = 0x3a; break;
                case 0x79: dynamicKey = 0x67; break;
                case 0x7a: dynamicKey = 0x58; break;
                case 0x7b: dynamicKey = 0x94; break;
                case 0x7c: dynamicKey = 0x5e; break;
                case 0x7d: dynamicKey = 0x1a; break;
                case 0x7e: dynamicKey = 0x8b; break;
                case 0x7f: dynamicKey = 0x76; break;
                case 0x80: dynamicKey = 0xad; break;
                case 0x81: dynamicKey = 0x36; break;
                case 0x82: dynamicKey = 0x56; break;
                case 0x83: dynamicKey = 0xe4; break;
                case 0x84: dynamicKey = 0x5d; break;
                case 0x85: dynamicKey = 0x9e; break;
                case 0x86: dynamicKey = 0x7b; break;
                case 0x87: dynamicKey = 0x07; break;
                case 0x88: dynamicKey = 0x1d; break;
                case 0x89: dynamicKey = 0x53; break;
                case 0x8a: dynamicKey = 0x7e; break;
                case 0x8b: dynamicKey = 0xa3; break;
                case 0x8c: dynamicKey = 0x82; break;
                case 0x8d: dynamicKey = 0xfe; break;
                case 0x8e: dynamicKey = 0x2f; break;
                case 0x8f: dynamicKey = 0x9f; break;
                case 0x90: dynamicKey = 0xe1; break;
                case 0x91: dynamicKey = 0xe7; break;
                case 0x92: dynamicKey = 0x60; break;
                case 0x93: dynamicKey = 0x55; break;
                case 0x94: dynamicKey = 0xf3; break;
                case 0x95: dynamicKey = 0x1f; break;
                case 0x96: dynamicKey = 0xb3; break;
                case 0x97: dynamicKey = 0xa1; break;
                case 0x98: dynamicKey = 0x48; break;
                case 0x99: dynamicKey = 0x2b; break;
                case 0x9a: dynamicKey = 0x4a; break;
                case 0x9b: dynamicKey = 0x7d; break;
                case 0x9c: dynamicKey = 0x25; break;
                case 0x9d: dynamicKey = 0x6c; break;
                case 0x9e: dynamicKey = 0x2d; break;
                case 0x9f: dynamicKey = 0x22; break;
                case 0xa0: dynamicKey = 0xbe; break;
                case 0xa1: dynamicKey = 0x30; break;
                case 0xa2: dynamicKey = 0x0c; break;
                case 0xa3: dynamicKey = 0x8d; break;
                case 0xa4: dynamicKey = 0x27; break;
                case 0xa5: dynamicKey = 0xc5; break;
                case 0xa6: dynamicKey = 0x84; break;
                case 0xa7: dynamicKey = 0x3c; break;
                case 0xa8: dynamicKey = 0x40; break;
                case 0xa9: dynamicKey = 0xce; break;
                case 0xaa: dynamicKey = 0x68; break;
                case 0xab: dynamicKey = 0x38; break;
                case 0xac: dynamicKey = 0xc3; break;
                case 0xad: dynamicKey = 0x32; break;
                case 0xae: dynamicKey = 0x62; break;
                case 0xaf: dynamicKey = 0x51; break;
                case 0xb0: dynamicKey = 0x24; break;
                case 0xb1: dynamicKey = 0x4f; break;
                case 0xb2: dynamicKey = 0x0b; break;
                case 0xb3: dynamicKey = 0x61; break;
                case 0xb4: dynamicKey = 0x42; break;
                case 0xb5: dynamicKey = 0x75; break;
                case 0xb6: dynamicKey = 0x43; break;
                case 0xb7: dynamicKey = 0xc0; break;
                case 0xb8: dynamicKey = 0x49; break;
                case 0xb9: dynamicKey = 0x08; break;
                case 0xba: dynamicKey = 0xaf; break;
                case 0xbb: dynamicKey = 0x65; break;
                case 0xbc: dynamicKey = 0xf8; break;
                case 0xbd: dynamicKey = 0x79; break;
                case 0xbe: dynamicKey = 0xac; break;
                case 0xbf: dynamicKey = 0x7f; break;
                case 0xc0: dynamicKey = 0x98; break;
                case 0xc1: dynamicKey = 0xe3; break;
                case 0xc2: dynamicKey = 0xe5; break;
                case 0xc3: dynamicKey = 0xc7; break;
                case 0xc4: dynamicKey = 0xf0; break;
                case 0xc5: dynamicKey = 0x3e; break;
                case 0xc6: dynamicKey = 0x1c; break;
                case 0xc7: dynamicKey = 0xed; break;
                case 0xc8: dynamicKey = 0xc2; break;
                case 0xc9: dynamicKey = 0x21; break;
                case 0xca: dynamicKey = 0x04; break;
                case 0xcb: dynamicKey = 0xa9; break;
                case 0xcc: dynamicKey = 0x3f; break;
                case 0xcd: dynamicKey = 0x81; break;
                case 0xce: dynamicKey = 0x4c; break;
                case 0xcf: dynamicKey = 0xd8; break;
                case 0xd0: dynamicKey = 0x13; break;
                case 0xd1: dynamicKey = 0xa8; break;
                case 0xd2: dynamicKey = 0x5c; break;
                case 0xd3: dynamicKey = 0x31; break;
                case 0xd4: dynamicKey = 0xd0; break;
                case 0xd5: dynamicKey = 0x74; break;
                case 0xd6: dynamicKey = 0xcf; break;
                case 0xd7: dynamicKey = 0x0f; break;
                case 0xd8: dynamicKey = 0x71; break;
                case 0xd9: dynamicKey = 0xf9; break;
                case 0xda: dynamicKey = 0xd6; break;
                case 0xdb: dynamicKey = 0x86; break;
                case 0xdc: dynamicKey = 0x5a; break;
                case 0xdd: dynamicKey = 0xbd; break;
                case 0xde: dynamicKey = 0xe6; break;
                case 0xdf: dynamicKey = 0x14; break;
                case 0xe0: dynamicKey = 0x93; break;
                case 0xe1: dynamicKey = 0x1b; break;
                case 0xe2: dynamicKey = 0x2e; break;
                case 0xe3: dynamicKey = 0x01; break;
                case 0xe4: dynamicKey = 0x50; break;
                case 0xe5: dynamicKey = 0xde; break;
                case 0xe6: dynamicKey = 0xd4; break;
                case 0xe7: dynamicKey = 0x8f; break;
                case 0xe8: dynamicKey = 0x44; break;
                case 0xe9: dynamicKey = 0x87; break;
                case 0xea: dynamicKey = 0x72; break;
                case 0xeb: dynamicKey = 0x96; break;
                case 0xec: dynamicKey = 0xcb; break;
                case 0xed: dynamicKey = 0x18; break;
                case 0xee: dynamicKey = 0xdc; break;
                case 0xef: dynamicKey = 0x47; break;
                case 0xf0: dynamicKey = 0x02; break;
                case 0xf1: dynamicKey = 0x8e; break;
                case 0xf2: dynamicKey = 0xf4; break;
                case 0xf3: dynamicKey = 0x05; break;
                case 0xf4: dynamicKey = 0xfa; break;
                case 0xf5: dynamicKey = 0x85; break;
                case 0xf6: dynamicKey = 0xb5; break;
                case 0xf7: dynamicKey = 0x4d; break;
                case 0xf8: dynamicKey = 0x0d; break;
                case 0xf9: dynamicKey = 0x39; break;
                case 0xfa: dynamicKey = 0x03; break;
                case 0xfb: dynamicKey = 0x6b; break;
                case 0xfc: dynamicKey = 0xb7; break;
                case 0xfd: dynamicKey = 0x9c; break;
                case 0xfe: dynamicKey = 0xd9; break;
                default: dynamicKey = 0x2a; break;
            }
            // The low byte of mixed seeds the even-position chain and the second byte seeds the
            // odd-position chain.
            int mixed = b ^ key;
            // The subtraction is brought back into 0 to 255. For example, a low byte of 0x10 with
            // a table value of 0x20 gives -16, adjusted to 240.
            int mod = (mixed & 0xFF) - dynamicKey;
            if (mod < 0) mod += 256;
            // (mixed & 0xFFFF) >>> 8 isolates bits 8 to 15 before the same wrap-around
            // subtraction.
            int key1 = ((mixed & 0xFFFF) >>> 8) - dynamicKey;
            if (key1 < 0) key1 += 256;
            // Characters are decoded strictly from index 0 upward, because each step's state
            // depends on the character just produced. Index 0, which also chose the table value,
            // is decoded by the even chain.
            for (int i = 0; i < chars.length; i++) {
                boolean even = (i % 2 == 0);
                char c = chars[i];
                if (even) {
                    c ^= mod;
                    // After the & 0xFF below, this is an 8-bit right rotation by 3; for example
                    // 0x01 becomes 0x20. Xoring in the decoded character makes the next mask
                    // depend on the output.
                    int rotated = (mod >>> 3) | (mod << 5);
                    mod = (rotated ^ c) & 0xFF;
                } else {
                    c ^= key1;
                    int rotated = (key1 >>> 3) | (key1 << 5);
                    key1 = (rotated ^ c) & 0xFF;
                }
                chars[i] = c;
            }
            // Interned before caching, so repeated requests for this index return the same String
            // instance.
            stringCache[idx] = new String(chars).intern();
        }
        return stringCache[idx];
    }
}
