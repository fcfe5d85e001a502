package app.fgservice;

/**
 * Device ROM facts, and the licence host under the name the billing code reaches it by.
 */
public class RomInfo {
    /**
     * Adds nothing. It inherits the static members so callers can reach them as
     * RomInfo.PriceFormatter.
     */
    public static class PriceFormatter extends app.fgservice.rom.PriceFormatter {
    }
}
