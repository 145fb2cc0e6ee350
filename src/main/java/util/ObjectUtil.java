package util;

/**
 * common.ObjectUtil under the name the platform code uses.
 */
public class ObjectUtil extends common.ObjectUtil {
}
