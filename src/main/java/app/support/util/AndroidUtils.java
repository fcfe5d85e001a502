package app.support.util;

/**
 * The device helpers under the name this package's callers use.
 */
public class AndroidUtils extends app.fgservice.DeviceUtils {
}
