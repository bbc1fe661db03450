/*
 * Shows or dismisses a dialog only while its context still looks alive, checking the context
 * itself and one wrapped layer below it for a destroyed or finishing activity.
 */
package com.ixlebex.appframework_library.expand

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import androidx.fragment.app.Fragment

/*****************************************************************
 *    保证dialog show在activity destroyed之后导致的activity leak
 *         和 fragment destroyed/detach之后导致的fragment leak
 ****************************************************************/

fun Dialog.showAllowingStateLoss(){
    // A dialog that is already visible is not shown again.
    if(isShowing){
        return
    }else{
        if(checkContextActive()){
            show()
        }
    }
}

fun Dialog.dismissAllowingStateLoss(){
    if(checkContextActive()){
        dismiss()
    }
}

/**
 * Returns false at the first failed check; a context matching none of the checked types passes.
 */
fun Dialog.checkContextActive(): Boolean{
    val dialogContext = context

    //先判断顶层context
    if(dialogContext is Activity){
        if(dialogContext.isDestroyed){
            return false
        }
    }else if(dialogContext is Fragment){
        if(dialogContext.isDetached){
            return false
        }else if(dialogContext.isHidden){
            return false
        }
    }

    //再判断内层context
    if(dialogContext is ContextWrapper){
        val baseContext = dialogContext.baseContext
        if(baseContext is Activity){
            if(baseContext.isDestroyed){
                return false
            }else if(baseContext.isFinishing){
                return false
            }
        }else if(baseContext is Fragment){
            if(baseContext.isDetached){
                return false
            }else if(baseContext.isHidden){
                return false
            }
        }
    }
    return true
}
