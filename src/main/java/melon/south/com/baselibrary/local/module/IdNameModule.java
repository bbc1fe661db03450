package melon.south.com.baselibrary.local.module;

/**
 * A record of an id and a name, as the tables cleared on database upgrade keep them.
 */
public abstract class IdNameModule {

    public Long id;
    public String name;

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
