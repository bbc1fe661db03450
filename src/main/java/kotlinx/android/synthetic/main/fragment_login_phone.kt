/*
 * Fragment accessors for layout fragment_login_phone. Each calls requireView(), which throws
 * IllegalStateException while the fragment has no view, that is before onCreateView returns or
 * after onDestroyView, and then runs findViewById on that view.
 */
package kotlinx.android.synthetic.main.fragment_login_phone

import melon.south.com.loginlibrary.R
import android.view.View
import androidx.fragment.app.Fragment

val Fragment.tvSwitch: com.pelvalor.languagelibrary.LanguageTextView get() = requireView().findViewById(R.id.tvSwitch)
val Fragment.ltv_country: com.pelvalor.languagelibrary.LanguageTextView get() = requireView().findViewById(R.id.ltv_country)
/**
 * The name here is tvCountryCode, while activity_rgister and activity_phone_bind use tvCode, so
 * code shared with those activities cannot use one name.
 */
val Fragment.tvCountryCode: com.pelvalor.languagelibrary.LanguageTextView get() = requireView().findViewById(R.id.tvCountryCode)
val Fragment.let_phone: com.pelvalor.languagelibrary.LanguageEditText get() = requireView().findViewById(R.id.let_phone)
val Fragment.ivClear: android.widget.ImageView get() = requireView().findViewById(R.id.ivClear)
val Fragment.let_code: com.pelvalor.languagelibrary.LanguageEditText get() = requireView().findViewById(R.id.let_code)
val Fragment.ltv_getcode: com.pelvalor.languagelibrary.LanguageTextView get() = requireView().findViewById(R.id.ltv_getcode)
val Fragment.lbtn_login: com.pelvalor.languagelibrary.LanguageTextView get() = requireView().findViewById(R.id.lbtn_login)
/**
 * ltv_cloud and ltv_privacy also appear in activity_rgister.
 */
val Fragment.ltv_cloud: com.pelvalor.languagelibrary.LanguageTextView get() = requireView().findViewById(R.id.ltv_cloud)
val Fragment.ltv_privacy: com.pelvalor.languagelibrary.LanguageTextView get() = requireView().findViewById(R.id.ltv_privacy)
