package melon.south.com.baselibrary.local.module;

/**
 * RFID label record (cleared on database upgrade).
 */
public class RfidLabelModule extends IdNameModule {
}
