package com.jc.repositories.webview.library.eventbus;

/**
 * Event from a web page asking MainActivity to show (true) or hide (false) its bottom tab bar.
 */
public class ShowTabEvent {

    public boolean hasShow;

    public ShowTabEvent(boolean hasShow) {
        this.hasShow = hasShow;
    }
}
