package app.permission.guide;

/**
 * Permission guide on Vivo: the general handler.
 */
public class VivoPermissionHelper extends SamsunglessPermissionHelper {
}
