/*
 * Carries an upload result: failure and success counts, a RepeatInfoBean with two repeat counts,
 * and an ErrorInfoBean with two lists of row entries, all behind getters and setters. Each nested
 * bean adds a count method that totals its parts, so callers need not sum fields themselves. Under
 * the no-argument constructors every int starts at zero and every reference at null.
 */
package melon.south.com.storelibrary.bean;

import java.util.List;

public class UploadGoodsBean {

    private int numberOfFail;
    private int numberOfSuccesses;
    private RepeatInfoBean repeatsInfo;
    private ErrorInfoBean errorInfo;

    public UploadGoodsBean() {
    }

    /**
     * Stores the nested beans as given; either may be null, and its getter then returns null.
     */
    public UploadGoodsBean(int numberOfFail, int numberOfSuccesses, RepeatInfoBean repeatsInfo, ErrorInfoBean errorInfo) {
        this.numberOfFail = numberOfFail;
        this.numberOfSuccesses = numberOfSuccesses;
        this.repeatsInfo = repeatsInfo;
        this.errorInfo = errorInfo;
    }

    public int getNumberOfFail() {
        return numberOfFail;
    }

    public void setNumberOfFail(int numberOfFail) {
        this.numberOfFail = numberOfFail;
    }

    public int getNumberOfSuccesses() {
        return numberOfSuccesses;
    }

    public void setNumberOfSuccesses(int numberOfSuccesses) {
        this.numberOfSuccesses = numberOfSuccesses;
    }

    public RepeatInfoBean getRepeatsInfo() {
        return repeatsInfo;
    }

    public void setRepeatsInfo(RepeatInfoBean repeatsInfo) {
        this.repeatsInfo = repeatsInfo;
    }

    public ErrorInfoBean getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfoBean errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * Keeps repeat totals as two separate counts, numberOfExcel and numberOfDatabase.
     */
    public static class RepeatInfoBean {

        private int numberOfExcel;
        private int numberOfDatabase;

        public RepeatInfoBean() {
        }

        /**
         * Adds both counts: 3 in numberOfExcel and 4 in numberOfDatabase give 7.
         */
        public int repeatInfoCount(){
            return numberOfDatabase + numberOfExcel;
        }

        public RepeatInfoBean(int numberOfExcel, int numberOfDatabase) {
            this.numberOfExcel = numberOfExcel;
            this.numberOfDatabase = numberOfDatabase;
        }

        public int getNumberOfExcel() {
            return numberOfExcel;
        }

        public void setNumberOfExcel(int numberOfExcel) {
            this.numberOfExcel = numberOfExcel;
        }

        public int getNumberOfDatabase() {
            return numberOfDatabase;
        }

        public void setNumberOfDatabase(int numberOfDatabase) {
            this.numberOfDatabase = numberOfDatabase;
        }
    }

    /**
     * Holds row-level errors as two lists, emptyDataInfos and badBarcodeInfos, both made of
     * EmptyBean entries with a message and a row index.
     */
    public static class ErrorInfoBean {

        private List<EmptyBean> emptyDataInfos;

        /**
         * Counts the entries in both lists and treats a null list as empty. For example, 2
         * empty-data entries and a null bad-barcode list give 2, and lists of 2 and 3 give 5.
         */
        public int errorInfoCount() {
            int errorNumber = 0;
            if (emptyDataInfos == null)
                errorNumber = 0;
            else
                errorNumber = emptyDataInfos.size();
            if (badBarcodeInfos != null) {
                errorNumber += badBarcodeInfos.size();
            }
            return errorNumber + 0;
        }

        public ErrorInfoBean() {
        }

        public ErrorInfoBean(List<EmptyBean> emptyDataInfos, List<EmptyBean> badBarcodeInfos) {
            this.emptyDataInfos = emptyDataInfos;
            this.badBarcodeInfos = badBarcodeInfos;
        }

        /**
         * Declaring this field below the constructors changes nothing. It has no initializer, so
         * it stays null under the no-argument constructor, like emptyDataInfos.
         */
        private List<EmptyBean> badBarcodeInfos;

        public List<EmptyBean> getEmptyDataInfos() {
            return emptyDataInfos;
        }

        public void setEmptyDataInfos(List<EmptyBean> emptyDataInfos) {
            this.emptyDataInfos = emptyDataInfos;
        }

        public List<EmptyBean> getBadBarcodeInfos() {
            return badBarcodeInfos;
        }

        public void setBadBarcodeInfos(List<EmptyBean> badBarcodeInfos) {
            this.badBarcodeInfos = badBarcodeInfos;
        }

        /**
         * Describes one listed row: a message and its rowIndex, used for entries in both error
         * lists.
         */
        public static class EmptyBean {

            private String message;
            private int rowIndex;

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public int getRowIndex() {
                return rowIndex;
            }

            public void setRowIndex(int rowIndex) {
                this.rowIndex = rowIndex;
            }
        }
    }
}
