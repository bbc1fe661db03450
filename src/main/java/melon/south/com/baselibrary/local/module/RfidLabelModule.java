package melon.south.com.baselibrary.local.module;

/**
 * RFID label record (cleared on database upgrade).
 */
public class RfidLabelModule extends IdNameModule {

    public RfidLabelModule(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public RfidLabelModule() {
    }
}
