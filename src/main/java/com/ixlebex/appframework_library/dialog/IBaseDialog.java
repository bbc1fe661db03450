/*
 * Contract for dialog types: show, hide, dismiss and a visibility query.
 */
package com.ixlebex.appframework_library.dialog;

public interface IBaseDialog {

    void show();

    void dismiss();

    boolean isShow();

    void hide();
}
