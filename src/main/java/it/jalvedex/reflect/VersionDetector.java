package it.jalvedex.reflect;

/**
 * Installs the version's decoder and encoder beside another plug-in's handlers, as Config does.
 */
public class VersionDetector extends Config {
}
