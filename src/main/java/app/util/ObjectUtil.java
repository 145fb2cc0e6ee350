package app.util;

/**
 * common.ObjectUtil under the name the mDNS code uses.
 */
public class ObjectUtil extends common.ObjectUtil {
}
