package app.common;

/**
 * text.Strings under the name the mDNS code uses.
 */
public class Strings extends text.Strings {
}
