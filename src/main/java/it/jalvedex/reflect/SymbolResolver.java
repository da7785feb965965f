/*
 * Translates class, method and field names seen at runtime into target names kept in a hashed name
 * table, so that reflective lookups can use the translated names. Each public remap method builds
 * a key string from an owner's internal name and delimiter-joined parts. lookupName hashes that
 * key with the shared digest and looks the hash up in hashToName. A hit is unmasked by XOR with a
 * digest of the key plus salt. Hits and misses are memoized in resultCache, and supertype lists in
 * hierarchyCache, so inherited members are found by retrying the key under each supertype's name.
 * The name table is read from packed strings that decodeString unmasks once and caches, and each
 * remap method returns its input unchanged when digest is null or its work throws.
 */
package it.jalvedex.reflect;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SymbolResolver {

	private static int seed;
	/**
	 * Appended to a key before hashing in xorDecode, so the keystream differs from the digest that
	 * selected the table entry.
	 */
	private static String salt;
	/**
	 * Encoding used to turn key strings into bytes for the digest; it is passed by name, so an
	 * unknown name raises UnsupportedEncodingException, which is swallowed at both call sites.
	 */
	private static String charsetName;
	/**
	 * Shared and reset before each use; lookupName is synchronized and is the only caller of
	 * xorDecode, so two hashes never mix their input.
	 */
	private static MessageDigest digest;
	/**
	 * Keyed by the signed BigInteger of a key's digest; the values are still masked and are only
	 * readable after xorDecode.
	 */
	private static ConcurrentHashMap hashToName;
	/**
	 * Per-Class override for the name written into method keys; classes without an entry use their
	 * internal name.
	 */
	private static ConcurrentHashMap classNames;

	private static final boolean verbose = false;
	/**
	 * Separator between the parts of a key, and also the terminator of class keys in
	 * remapDescriptor.
	 */
	private static String delimiter;
	/**
	 * Key string to decoded name, or the literal "" to mark a key already known to miss; get
	 * returns null only for keys never looked up.
	 */
	private static ConcurrentHashMap resultCache;
	/**
	 * Keyed by Class.getName(); each value is the ordered supertype list from collectSupertypes.
	 */
	private static ConcurrentHashMap hierarchyCache;

	// --- populate the name table ---------------------------------------------
	private static void bootstrap(ConcurrentHashMap map) {
		// slot 1: encoded mapping entries, one packed string
		parseEntries(map, decodeString(16100, 8554));
		// slot 0: further mapping entries in a second packed string
		parseEntries(map, decodeString(16101, -13313));
	}

	private static void bootstrapSecond(ConcurrentHashMap map) {
	}

	private static void bootstrapThird(ConcurrentHashMap map) {
	}

	private static void bootstrapFourth(ConcurrentHashMap map) {
	}

	private static void bootstrapFifth(ConcurrentHashMap map) {
	}

	private static void bootstrapSixth(ConcurrentHashMap map) {
	}

	private static void bootstrapSeventh(ConcurrentHashMap map) {
	}

	private static void bootstrapEighth(ConcurrentHashMap map) {
	}

	private static void bootstrapNinth(ConcurrentHashMap map) {
	}

	private static void bootstrapTenth(ConcurrentHashMap map) {
	}

	private static void bootstrapEleventh(ConcurrentHashMap map) {
	}

	// parses the packed name table into the runtime lookup map
	private static void parseEntries(ConcurrentHashMap map, String blob) {
		// Each record's lengths are the numeric values of single chars, so a name or hash can be
		// up to 65535 chars long; the do-while reads at least one record, and a truncated record
		// throws StringIndexOutOfBoundsException.
		int cursor = 0;
		int limit = blob.length();
		do {
			// [1 char : name length][name][1 char : hash length][base-36 hash digits]
			int nameLen = blob.charAt(cursor++);
			String cls = blob.substring(cursor, cursor + nameLen);
			cursor += cls.length();

			int hashLen = blob.charAt(cursor++);
			String hash = blob.substring(cursor, cursor + hashLen);
			cursor += hash.length();

			// Worked example: the record [3]"a/B"[2]"1z" maps 1*36+35 = 71 to the masked value
			// "a/B"; base 36 also accepts a leading '-', which matches the signed BigInteger that
			// lookupName builds from raw digest bytes.
			map.put(new BigInteger(hash, 36), cls);
		} while (cursor < limit);
	}

	// --- public remapping API -------------------------------------------------

	/**
	 * Translates a (possibly obfuscated) class name or type descriptor so that it
	 * refers to the real symbol names. Array dimensions are preserved.
	 */
	public static String remapDescriptor(String desc) // NOSONAR
	{
		// Without a digest no key can be hashed, so translation is skipped.
		if (digest == null)
			return desc;

		try {
			// The dimension count is one past the last '['. For "[[Lp/Q;", lastIndexOf gives 1, so
			// dims = 2 and type = "Lp/Q;".
			int dims = desc.lastIndexOf("[") + 1;
			String type = desc.substring(dims);
			// An array of a primitive, such as "[I", leaves a one-char type and is returned as is;
			// a bare "I" has dims = 0 and still goes through the lookup.
			if (dims > 0 && type.length() == 1)
				return desc;

			// The L...; wrapper is removed for the key and restored at the end.
			boolean typed = type.charAt(0) == 'L' && type.charAt(type.length() - 1) == ';';
			if (typed)
				type = type.substring(1, type.length() - 1);

			// Dotted names are converted to slash form for the key and back again afterwards, so
			// the caller gets the same style it passed in.
			boolean external = type.indexOf('.') > -1;
			if (external)
				type = type.replace('.', '/');

			// A class key is its internal name followed by one delimiter.
			type = lookupName(type + delimiter);
			if (type == null)
				return desc;

			if (external)
				type = type.replace('/', '.');

			StringBuilder out = new StringBuilder();
			for (int i = 0; i < dims; i++)
				out.append('[');
			if (typed)
				out.append('L');
			out.append(type);
			if (typed)
				out.append(';');
			return out.toString();
		} catch (Throwable t) {
			return desc;
		}
	}

	/**
	 * Resolves the real name of a method identified by its (obfuscated) name, owner
	 * class and
	 * parameter list. The hierarchy of {@code from} is searched as a fallback.
	 */
	public static String remapMethod(String name, Class from, Class[] params) // NOSONAR
	{
		if (digest == null || from == null)
			return name;

		try {
			// The owner part of the key uses slash form, the same form that hierarchyOf stores for
			// supertypes.
			String owner = from.getName().replace('.', '/');
			StringBuilder sig = new StringBuilder();
			// Key layout: owner, then delimiter, name, delimiter, and each parameter name followed
			// by a delimiter. For owner a/B, name m and parameters int and String, the parts are
			// a/B, m, int and java/lang/String, each separated by the delimiter and the last one
			// also followed by it.
			sig.append(delimiter).append(name).append(delimiter);

			// With no parameters, the key ends right after the delimiter that follows the name.
			if (params != null && params.length > 0) {
				for (int i = 0; i < params.length; i++) {
					sig.append(classNameOf(params[i])).append(delimiter);
				}
			}

			// The suffix without an owner is kept so that the same suffix can be retried under
			// each supertype.
			String snapshot = sig.toString();
			String resolved = lookupName(owner + snapshot);

			if (resolved != null)
				return resolved;

			// Only reached when the declaring class has no entry; the first supertype that
			// resolves wins.
			resolved = lookupInHierarchy(from, snapshot);

			if (resolved != null)
				return resolved;
		} catch (Throwable t) {
			return name;
		}
		return name;
	}

	/**
	 * Resolves the real name of a field identified by its (obfuscated) name and
	 * owner class.
	 * The hierarchy of {@code from} is searched as a fallback.
	 */
	public static String remapField(Class from, String name) {
		if (digest == null || from == null)
			return name;

		try {
			String owner = from.getName().replace('.', '/');
			// A field suffix has no trailing delimiter, so it cannot collide with a method key for
			// a method without parameters, which ends with a delimiter.
			String snapshot = new StringBuilder().append(delimiter).append(name).toString();
			String resolved = lookupName(owner + snapshot);
			if (resolved != null)
				return resolved;

			resolved = lookupInHierarchy(from, snapshot);

			if (resolved != null)
				return resolved;
		} catch (Throwable t) {
			return name;
		}
		return name;
	}

	// --- internal helpers -----------------------------------------------------

	private static synchronized String lookupName(String snapshot) // NOSONAR
	{
		// A cached "" means a known miss and skips hashing; only keys never seen before are
		// hashed.
		String cached = (String) resultCache.get(snapshot); // NOSONAR
		if (cached == null && cached != "") {
			// The shared digest is reset first, so leftover input from an earlier call cannot
			// change this hash.
			digest.reset();
			try {
				digest.update(snapshot.getBytes(charsetName));
			} catch (UnsupportedEncodingException ignored) // NOSONAR
			{
			}

			byte[] raw = digest.digest();
			// The bytes are read as a signed two's-complement number, so table keys must have been
			// produced the same way.
			BigInteger key = new BigInteger(raw);
			cached = (String) hashToName.get(key);

			if (cached != null) {
				// The mask is derived from the same key string that found the entry, so an entry
				// only decodes correctly under the key it was filed under.
				cached = xorDecode(snapshot, cached);
				resultCache.put(snapshot, cached);
			} else {
				// Storing "" lets a repeated miss return null without hashing again.
				resultCache.put(snapshot, "");
			}
		}

		return (cached == "") ? null : cached; // NOSONAR
	}

	private static String xorDecode(String snapshot, String mangled) // NOSONAR
	{
		digest.reset();
		byte[] keyMaterial = null;
		try {
			// The keystream seed is the key plus salt, so it never equals the lookup hash of the
			// key alone.
			keyMaterial = (snapshot + salt).getBytes(charsetName);
		} catch (UnsupportedEncodingException ignored) {
		}
		digest.update(keyMaterial);
		byte[] keyBytes = digest.digest();

		char[] body = mangled.toCharArray();
		StringBuilder out = new StringBuilder(body.length);
		for (int i = 0; i < body.length; i++) {
			// Both branches pick keyBytes[i] while i is inside the digest; past its end the index
			// wraps. With a 20-byte digest, char 25 uses keyBytes[5].
			byte k = (i < keyBytes.length - 1) ? keyBytes[i] : keyBytes[i % keyBytes.length];
			// Casting a negative byte to char sign-extends it, so k = -2 becomes 0xFFFE and flips
			// the high byte too; XOR is its own inverse, so the same step masks and unmasks.
			out.append((char) (body[i] ^ (char) k));
		}
		return out.toString();
	}

	private static String lookupInHierarchy(Class from, String snapshot) // NOSONAR
	{
		// The list comes from hierarchyOf in depth-first order, superclass chain first, so a
		// superclass match is found before an interface listed later.
		ArrayList parents = hierarchyOf(from);
		int count = parents.size();
		for (int i = 0; i < count; i++) {
			String parent = (String) parents.get(i); // NOSONAR
			String resolved = lookupName(parent + snapshot);
			if (resolved != null)
				return resolved;
		}
		return null;
	}

	private static String classNameOf(Class type) // NOSONAR
	{
		// For arrays, getName gives forms such as "[Ljava.lang.String;", which become
		// "[Ljava/lang/String;".
		return classNames.containsKey(type) ? (String) classNames.get(type)
				: type.getName().replace('.', '/');
	}

	// returns the internal names ("net/pkg/Super") of all supertypes
	private static ArrayList hierarchyOf(Class from) // NOSONAR
	{
		String key = from.getName();
		ArrayList cached = (ArrayList) hierarchyCache.get(key);
		if (cached != null)
			return cached;

		// Not synchronized: two threads may each build the list, and the last put wins, but both
		// lists have the same content.
		ArrayList chain = new ArrayList();
		collectSupertypes(from, chain, new ConcurrentHashMap());
		hierarchyCache.put(key, chain);
		return chain;
	}

	private static void collectSupertypes(Class from, ArrayList acc, ConcurrentHashMap seen) // NOSONAR
	{
		Class superClass = from.getSuperclass();
		if (superClass != null && !seen.containsKey(superClass)) {
			acc.add(internalName(superClass));
			seen.put(superClass, superClass);
			collectSupertypes(superClass, acc, seen);
		}

		// Interfaces have a null superclass, so only this loop reaches their superinterfaces; the
		// seen map stops an interface reached by two paths from being listed twice.
		Class[] ifaces = from.getInterfaces();
		int count = ifaces.length;
		for (int i = 0; i < count; i++) {
			Class iface = ifaces[i];
			if (!seen.containsKey(iface)) {
				acc.add(internalName(iface));
				seen.put(iface, iface);
				collectSupertypes(iface, acc, seen);
			}
		}
	}

	private static String internalName(Class c) // NOSONAR
	{
		return c.getName().replace('.', '/');
	}

	// ==========================================================================
	// String-decoding runtime.
	//
	// Encoded literals are decoded here on first use and cached.
	// ==========================================================================

	// pre-encoded string pool, indexed by a (key XOR 0x3EE5) slot number
	private static final String[] encodedTable = {};
	/**
	 * Holds one decoded result per slot of encodedTable, filled lazily on the first call for that
	 * slot.
	 */
	private static final String[] decodedCache = {};

	private static String decodeString(int accessKey, int seedKey) // NOSONAR
	{
		// The slot is the access key XOR a fixed constant, cut to 16 bits.
		int slot = (accessKey ^ 0x3EE5) & 0xFFFF;
		// A slot outside the pool, or one with no entry, yields "" instead of throwing.
		if (slot >= encodedTable.length || encodedTable[slot] == null)
			return "";
		// Decoding happens once per slot, and later calls return the cached string.
		if (decodedCache[slot] == null) {
			// get the encoded string
			char[] seq = SymbolResolver.encodedTable[slot].toCharArray();

			// the first encoded char selects the mask offset
			int offset;
			// The low byte of the first char picks an offset from a fixed 256-entry table; cases 0
			// to 254 are listed, and a low byte of 255 takes the default branch.
			switch (seq[0] & 0xFF) {
			case 0:
				offset = 127;
				break;
			case 1:
				offset = 4;
				break;
			case 2:
				offset = 236;
				break;
			case 3:
				offset = 182;
				break;
			case 4:
				offset = 234;
				break;
			case 5:
				offset = 157;
				break;
			case 6:
				offset = 19;
				break;
			case 7:
				offset = 99;
				break;
			case 8:
				offset = 85;
				break;
			case 9:
				offset = 36;
				break;
			case 10:
				offset = 61;
				break;
			case 11:
				offset = 251;
				break;
			case 12:
				offset = 120;
				break;
			case 13:
				offset = 140;
				break;
			case 14:
				offset = 198;
				break;
			case 15:
				offset = 43;
				break;
			case 16:
				offset = 163;
				break;
			case 17:
				offset = 147;
				break;
			case 18:
				offset = 71;
				break;
			case 19:
				offset = 153;
				break;
			case 20:
				offset = 253;
				break;
			case 21:
				offset = 34;
				break;
			case 22:
				offset = 189;
				break;
			case 23:
				offset = 28;
				break;
			case 24:
				offset = 23;
				break;
			case 25:
				offset = 167;
				break;
			case 26:
				offset = 102;
				break;
			case 27:
				offset = 24;
				break;
			case 28:
				offset = 229;
				break;
			case 29:
				offset = 37;
				break;
			case 30:
				offset = 21;
				break;
			case 31:
				offset = 111;
				break;
			case 32:
				offset = 239;
				break;
			case 33:
				offset = 89;
				break;
			case 34:
				offset = 27;
				break;
			case 35:
				offset = 18;
				break;
			case 36:
				offset = 78;
				break;
			case 37:
				offset = 30;
				break;
			case 38:
				offset = 59;
				break;
			case 39:
				offset = 141;
				break;
			case 40:
				offset = 250;
				break;
			case 41:
				offset = 57;
				break;
			case 42:
				offset = 66;
				break;
			case 43:
				offset = 228;
				break;
			case 44:
				offset = 92;
				break;
			case 45:
				offset = 1;
				break;
			case 46:
				offset = 40;
				break;
			case 47:
				offset = 33;
				break;
			case 48:
				offset = 186;
				break;
			case 49:
				offset = 214;
				break;
			case 50:
				offset = 60;
				break;
			case 51:
				offset = 220;
				break;
			case 52:
				offset = 58;
				break;
			case 53:
				offset = 65;
				break;
			case 54:
				offset = 190;
				break;
			case 55:
				offset = 9;
				break;
			case 56:
				offset = 194;
				break;
			case 57:
				offset = 48;
				break;
			case 58:
				offset = 42;
				break;
			case 59:
				offset = 0;
				break;
			case 60:
				offset = 126;
				break;
			case 61:
				offset = 173;
				break;
			case 62:
				offset = 213;
				break;
			case 63:
				offset = 16;
				break;
			case 64:
				offset = 107;
				break;
			case 65:
				offset = 193;
				break;
			case 66:
				offset = 164;
				break;
			case 67:
				offset = 238;
				break;
			case 68:
				offset = 124;
				break;
			case 69:
				offset = 209;
				break;
			case 70:
				offset = 20;
				break;
			case 71:
				offset = 208;
				break;
			case 72:
				offset = 142;
				break;
			case 73:
				offset = 143;
				break;
			case 74:
				offset = 171;
				break;
			case 75:
				offset = 169;
				break;
			case 76:
				offset = 73;
				break;
			case 77:
				offset = 72;
				break;
			case 78:
				offset = 224;
				break;
			case 79:
				offset = 216;
				break;
			case 80:
				offset = 13;
				break;
			case 81:
				offset = 133;
				break;
			case 82:
				offset = 225;
				break;
			case 83:
				offset = 226;
				break;
			case 84:
				offset = 231;
				break;
			case 85:
				offset = 96;
				break;
			case 86:
				offset = 41;
				break;
			case 87:
				offset = 134;
				break;
			case 88:
				offset = 121;
				break;
			case 89:
				offset = 35;
				break;
			case 90:
				offset = 160;
				break;
			case 91:
				offset = 159;
				break;
			case 92:
				offset = 217;
				break;
			case 93:
				offset = 81;
				break;
			case 94:
				offset = 87;
				break;
			case 95:
				offset = 243;
				break;
			case 96:
				offset = 165;
				break;
			case 97:
				offset = 25;
				break;
			case 98:
				offset = 162;
				break;
			case 99:
				offset = 56;
				break;
			case 100:
				offset = 22;
				break;
			case 101:
				offset = 2;
				break;
			case 102:
				offset = 149;
				break;
			case 103:
				offset = 8;
				break;
			case 104:
				offset = 51;
				break;
			case 105:
				offset = 54;
				break;
			case 106:
				offset = 138;
				break;
			case 107:
				offset = 203;
				break;
			case 108:
				offset = 232;
				break;
			case 109:
				offset = 199;
				break;
			case 110:
				offset = 14;
				break;
			case 111:
				offset = 242;
				break;
			case 112:
				offset = 44;
				break;
			case 113:
				offset = 155;
				break;
			case 114:
				offset = 26;
				break;
			case 115:
				offset = 132;
				break;
			case 116:
				offset = 91;
				break;
			case 117:
				offset = 117;
				break;
			case 118:
				offset = 110;
				break;
			case 119:
				offset = 136;
				break;
			case 120:
				offset = 139;
				break;
			case 121:
				offset = 39;
				break;
			case 122:
				offset = 50;
				break;
			case 123:
				offset = 245;
				break;
			case 124:
				offset = 137;
				break;
			case 125:
				offset = 197;
				break;
			case 126:
				offset = 47;
				break;
			case 127:
				offset = 172;
				break;
			case 128:
				offset = 94;
				break;
			case 129:
				offset = 202;
				break;
			case 130:
				offset = 151;
				break;
			case 131:
				offset = 144;
				break;
			case 132:
				offset = 177;
				break;
			case 133:
				offset = 201;
				break;
			case 134:
				offset = 11;
				break;
			case 135:
				offset = 62;
				break;
			case 136:
				offset = 118;
				break;
			case 137:
				offset = 15;
				break;
			case 138:
				offset = 211;
				break;
			case 139:
				offset = 230;
				break;
			case 140:
				offset = 45;
				break;
			case 141:
				offset = 125;
				break;
			case 142:
				offset = 145;
				break;
			case 143:
				offset = 3;
				break;
			case 144:
				offset = 103;
				break;
			case 145:
				offset = 235;
				break;
			case 146:
				offset = 129;
				break;
			case 147:
				offset = 179;
				break;
			case 148:
				offset = 123;
				break;
			case 149:
				offset = 122;
				break;
			case 150:
				offset = 104;
				break;
			case 151:
				offset = 83;
				break;
			case 152:
				offset = 69;
				break;
			case 153:
				offset = 55;
				break;
			case 154:
				offset = 53;
				break;
			case 155:
				offset = 161;
				break;
			case 156:
				offset = 187;
				break;
			case 157:
				offset = 255;
				break;
			case 158:
				offset = 200;
				break;
			case 159:
				offset = 223;
				break;
			case 160:
				offset = 52;
				break;
			case 161:
				offset = 64;
				break;
			case 162:
				offset = 168;
				break;
			case 163:
				offset = 79;
				break;
			case 164:
				offset = 176;
				break;
			case 165:
				offset = 204;
				break;
			case 166:
				offset = 191;
				break;
			case 167:
				offset = 128;
				break;
			case 168:
				offset = 108;
				break;
			case 169:
				offset = 130;
				break;
			case 170:
				offset = 46;
				break;
			case 171:
				offset = 254;
				break;
			case 172:
				offset = 17;
				break;
			case 173:
				offset = 77;
				break;
			case 174:
				offset = 252;
				break;
			case 175:
				offset = 248;
				break;
			case 176:
				offset = 101;
				break;
			case 177:
				offset = 31;
				break;
			case 178:
				offset = 116;
				break;
			case 179:
				offset = 215;
				break;
			case 180:
				offset = 154;
				break;
			case 181:
				offset = 185;
				break;
			case 182:
				offset = 7;
				break;
			case 183:
				offset = 84;
				break;
			case 184:
				offset = 98;
				break;
			case 185:
				offset = 175;
				break;
			case 186:
				offset = 148;
				break;
			case 187:
				offset = 32;
				break;
			case 188:
				offset = 219;
				break;
			case 189:
				offset = 67;
				break;
			case 190:
				offset = 113;
				break;
			case 191:
				offset = 105;
				break;
			case 192:
				offset = 100;
				break;
			case 193:
				offset = 221;
				break;
			case 194:
				offset = 115;
				break;
			case 195:
				offset = 63;
				break;
			case 196:
				offset = 180;
				break;
			case 197:
				offset = 218;
				break;
			case 198:
				offset = 86;
				break;
			case 199:
				offset = 240;
				break;
			case 200:
				offset = 158;
				break;
			case 201:
				offset = 244;
				break;
			case 202:
				offset = 131;
				break;
			case 203:
				offset = 29;
				break;
			case 204:
				offset = 95;
				break;
			case 205:
				offset = 70;
				break;
			case 206:
				offset = 183;
				break;
			case 207:
				offset = 75;
				break;
			case 208:
				offset = 10;
				break;
			case 209:
				offset = 6;
				break;
			case 210:
				offset = 156;
				break;
			case 211:
				offset = 237;
				break;
			case 212:
				offset = 82;
				break;
			case 213:
				offset = 174;
				break;
			case 214:
				offset = 38;
				break;
			case 215:
				offset = 88;
				break;
			case 216:
				offset = 68;
				break;
			case 217:
				offset = 210;
				break;
			case 218:
				offset = 195;
				break;
			case 219:
				offset = 205;
				break;
			case 220:
				offset = 74;
				break;
			case 221:
				offset = 150;
				break;
			case 222:
				offset = 12;
				break;
			case 223:
				offset = 233;
				break;
			case 224:
				offset = 170;
				break;
			case 225:
				offset = 5;
				break;
			case 226:
				offset = 212;
				break;
			case 227:
				offset = 207;
				break;
			case 228:
				offset = 152;
				break;
			case 229:
				offset = 135;
				break;
			case 230:
				offset = 188;
				break;
			case 231:
				offset = 80;
				break;
			case 232:
				offset = 114;
				break;
			case 233:
				offset = 109;
				break;
			case 234:
				offset = 247;
				break;
			case 235:
				offset = 146;
				break;
			case 236:
				offset = 76;
				break;
			case 237:
				offset = 196;
				break;
			case 238:
				offset = 119;
				break;
			case 239:
				offset = 97;
				break;
			case 240:
				offset = 192;
				break;
			case 241:
				offset = 93;
				break;
			case 242:
				offset = 246;
				break;
			case 243:
				offset = 241;
				break;
			case 244:
				offset = 112;
				break;
			case 245:
				offset = 181;
				break;
			case 246:
				offset = 49;
				break;
			case 247:
				offset = 227;
				break;
			case 248:
				offset = 178;
				break;
			case 249:
				offset = 222;
				break;
			case 250:
				offset = 249;
				break;
			case 251:
				offset = 90;
				break;
			case 252:
				offset = 106;
				break;
			case 253:
				offset = 166;
				break;
			case 254:
				offset = 206;
				break;
			default:
				offset = 184;
				break;
			}

			// The low byte of seedKey minus the offset, wrapped into 0..255. For a low byte of 10
			// and an offset of 20, the result is -10 + 256 = 246.
			int mask0 = (seedKey & 0xFF) - offset;
			if (mask0 < 0)
				mask0 += 256;

			// The second mask uses bits 8 to 15 of seedKey; the & 0xFFFF keeps a negative seedKey
			// from shifting in sign bits.
			int mask1 = (((seedKey & 0xFFFF) >>> 8) - offset);
			if (mask1 < 0)
				mask1 += 256;

			// Even and odd positions use two independent masks, and the selector char at index 0
			// is decoded and kept in the result as well.
			for (int idx = 0; idx < seq.length; idx++) {
				if (idx % 2 == 0) {
					seq[idx] ^= mask0;
					// slowly alter the mask
					mask0 = ((mask0 << 5) | (mask0 >>> 3)) ^ seq[idx];
					mask0 &= 0xFF;
				} else {
					seq[idx] ^= mask1;
					// slowly alter the mask
					mask1 = ((mask1 << 5) | (mask1 >>> 3)) ^ seq[idx];
					mask1 &= 0xFF;
				}
			}
			// Interning makes equal decoded strings share one instance.
			decodedCache[slot] = (new String(seq)).intern();
		}
		return decodedCache[slot];
	}
}
