/*
 * Serializable bean holding two strings, printedTime and printedProcess, with no validation or
 * formatting; it is filled either by the two-argument constructor or by the setters after the
 * no-argument constructor, and both fields stay null until set.
 */
package com.ixlebex.appframework_library.common.module.template;

import java.io.Serializable;

public class PrintHistoryInfo implements Serializable {
    private String printedTime;
    private String printedProcess;

    public PrintHistoryInfo() {
    }

    public PrintHistoryInfo(String printedTime, String printedProcess) {
        this.printedTime = printedTime;
        this.printedProcess = printedProcess;
    }

    public String getPrintedTime() {
        return printedTime;
    }

    public void setPrintedTime(String printedTime) {
        this.printedTime = printedTime;
    }

    public String getPrintedProcess() {
        return printedProcess;
    }

    public void setPrintedProcess(String printedProcess) {
        this.printedProcess = printedProcess;
    }
}
