/*
 * Event object that carries a single NewStoreFragment.StatusBean in a public, mutable field that
 * subscribers read directly.
 */
package com.jc.repositories.webview.library.eventbus;

import com.jc.repositories.webview.library.view.NewStoreFragment;

public class ShopStoreBeanEvent {

    public NewStoreFragment.StatusBean statusBean;

    public ShopStoreBeanEvent(NewStoreFragment.StatusBean statusBean){
            this.statusBean = statusBean;

    }
}
