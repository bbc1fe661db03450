package melon.south.com.baselibrary.local.module;

/**
 * RFID printer record (cleared on database upgrade).
 */
public class RfidPrinterModule {

    public Long id;
    public String name;

    public RfidPrinterModule(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public RfidPrinterModule() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
