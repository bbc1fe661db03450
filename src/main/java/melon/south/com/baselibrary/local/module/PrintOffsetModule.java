/*
 * Holds one stored pair of vertical and horizontal print offsets tied to a bluetoothNumber, with a
 * nullable Long id and plain accessors.
 */
package melon.south.com.baselibrary.local.module;

public class PrintOffsetModule {

    private Long id;

    private String bluetoothNumber;

    /**
     * Both offsets are boxed Float, so they can be null. Unboxing an unset offset into a float
     * throws a NullPointerException.
     */
    private Float vOffset;

    private Float hOffset;

    /**
     * All four values are stored as given, including nulls.
     */
    public PrintOffsetModule(Long id, String bluetoothNumber, Float vOffset, Float hOffset) {
        this.id = id;
        this.bluetoothNumber = bluetoothNumber;
        this.vOffset = vOffset;
        this.hOffset = hOffset;
    }

    public PrintOffsetModule() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBluetoothNumber() {
        return bluetoothNumber;
    }

    public void setBluetoothNumber(String bluetoothNumber) {
        this.bluetoothNumber = bluetoothNumber;
    }

    public Float getVOffset() {
        return vOffset;
    }

    public void setVOffset(Float vOffset) {
        this.vOffset = vOffset;
    }

    public Float getHOffset() {
        return hOffset;
    }

    public void setHOffset(Float hOffset) {
        this.hOffset = hOffset;
    }

}
