package util;

/**
 * text.Strings under the name the discovery code uses.
 */
public class Strings extends text.Strings {
}
