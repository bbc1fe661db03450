package melon.south.com.baselibrary.local.module;

/**
 * RFID printer record (cleared on database upgrade).
 */
public class RfidPrinterModule extends IdNameModule {

    public RfidPrinterModule(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public RfidPrinterModule() {
    }
}
