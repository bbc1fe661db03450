/*
 * A bottom sheet that lists the email, WeChat and QQ login options in a four-column grid. onCreate
 * applies the custom bottom-sheet theme before the dialog is built. onViewCreated wires the cancel
 * button and fills the list. Picking an entry goes through the adapter callback to typeChecked,
 * which closes the sheet the same way cancel does, by popping the navigation back stack.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.adapter.LoginTypeAdapter
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.databinding.DialogThirdLoginBinding

class ThirdLoginDialog : BottomSheetDialogFragment() {
    /**
     * Built with the fragment; every clicked LoginType is passed on to typeChecked.
     */
    private val adapter: LoginTypeAdapter = LoginTypeAdapter { typeChecked(it) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DialogThirdLoginBinding.inflate(inflater, container, false).root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has effect only if called before the dialog is created, which is why it sits in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogThirdLoginBinding.bind(view)
        binding.bCancel.setOnNotDoubleClickListener {
            closeDialog()
        }
        (requireView().findViewById<RecyclerView>(R.id.rv_login).layoutManager as GridLayoutManager).spanCount = 4
        requireView().findViewById<RecyclerView>(R.id.rv_login).adapter = adapter
        // The list order is the display order in the grid.
        adapter.submitList(arrayListOf(
            LoginType.EMAIL
            ,LoginType.WECHAT
            ,LoginType.QQ
        ))
    }

    private fun typeChecked(loginType:LoginType){
        closeDialog()
    }

    private fun closeDialog(){
        findNavController().popBackStack()
    }
}
