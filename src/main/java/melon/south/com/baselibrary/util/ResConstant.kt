/*
 * Maps printer model names to drawables and is filled once in init when the object is first
 * accessed. MachineCheckHelper looks up the name from getMachineIconName.
 */
package melon.south.com.baselibrary.util

import melon.south.com.baselibrary.R

object ResConstant {
    val mResMap = HashMap<String, Int>()

    /**
     * Keys must match exactly. JCB3S shares b3s with B3S, and T8 shares t7 with T7.
     */
    init {
        mResMap["B3S"] = R.drawable.b3s; mResMap["D11"] = R.drawable.d11
        mResMap["B11"] = R.drawable.b11; mResMap["B16"] = R.drawable.b16
        mResMap["B50"] = R.drawable.b50; mResMap["B50W"] = R.drawable.b50w
        mResMap["D61"] = R.drawable.d61; mResMap["JCB3S"] = R.drawable.b3s
        mResMap["B3"] = R.drawable.b3; mResMap["JC-M90"] = R.drawable.jc_m90
        mResMap["S1"] = R.drawable.s1; mResMap["S3"] = R.drawable.s3
        mResMap["T6"] = R.drawable.t6; mResMap["T7"] = R.drawable.t7; mResMap["T8"] =
            R.drawable.t7
        mResMap["B21"] = R.drawable.b21; mResMap["B32"] =
            R.drawable.b32_new
        mResMap["P1S"] = R.drawable.p1s; mResMap["D110"] = R.drawable.d110
        mResMap["D101"] = R.drawable.d101
    }
}
