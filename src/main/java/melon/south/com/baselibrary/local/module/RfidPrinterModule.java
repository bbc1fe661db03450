package melon.south.com.baselibrary.local.module;

/**
 * RFID printer record (cleared on database upgrade).
 */
public class RfidPrinterModule extends IdNameModule {
}
