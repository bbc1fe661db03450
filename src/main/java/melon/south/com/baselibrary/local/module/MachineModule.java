package melon.south.com.baselibrary.local.module;

/**
 * Printer machine record (cleared on database upgrade).
 */
public class MachineModule {

    public Long id;
    public String name;

    public MachineModule(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public MachineModule() {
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
