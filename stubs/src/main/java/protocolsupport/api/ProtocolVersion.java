// Part of the server stand-in: ProtocolSupport's client protocol versions.
package protocolsupport.api;

/**
 * One constant here, unlike ProtocolSupport's enum, which lists every supported client version.
 */
public enum ProtocolVersion {
    MINECRAFT_1_8
}
