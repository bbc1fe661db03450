package melon.south.com.baselibrary.local.module;

/**
 * RFID label record (cleared on database upgrade).
 */
public class RfidLabelModule {

    public Long id;
    public String name;

    public RfidLabelModule(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public RfidLabelModule() {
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
