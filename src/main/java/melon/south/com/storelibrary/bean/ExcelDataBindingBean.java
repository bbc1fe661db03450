/*
 * Holds three public fields: a nullable enabled flag, column and transcending.
 */
package melon.south.com.storelibrary.bean;

public class ExcelDataBindingBean {
    public Boolean enabled;
    public String column;
    public String transcending;
}
