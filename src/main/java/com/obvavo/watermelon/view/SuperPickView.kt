/*
 * Wraps ConstraintLayout with only the three standard constructors, each passing its arguments
 * straight to the parent, so it lays out children exactly as ConstraintLayout does.
 */
package com.obvavo.watermelon.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class SuperPickView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

}
