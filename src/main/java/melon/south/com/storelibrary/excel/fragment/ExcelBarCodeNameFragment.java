/*
 * Lists the code names of every JCBarcodeFormat or every JCQrCodeFormat in a selectable list and
 * saves the chosen name to the barcode_type preference. The type starts as TYPE_BARCODE or the
 * constructor value. It is switched when the page becomes visible: if transcoding_way is set and
 * maps to the other type, the list is rebuilt and the saved choice is cleared. init creates the
 * list and adapter, and initData uses them.
 */
package melon.south.com.storelibrary.excel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlebex.appframework_library.common.module.template.item.barcode.JCBarcodeFormat;
import com.ixlebex.appframework_library.common.module.template.item.qrcode.JCQrCodeFormat;
import com.ixlebex.utiliylibray.util.PreferencesUtils;
import com.ixlebex.utiliylibray.util.SuperUtils;
import com.pelvalor.languagelibrary.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import melon.south.com.baselibrary.base.BaseFragment;
import melon.south.com.storelibrary.R;
import melon.south.com.storelibrary.excel.ItemClickListener;
import melon.south.com.storelibrary.excel.adapter.ExcelColumnNameAdapter;

public class ExcelBarCodeNameFragment extends BaseFragment implements ItemClickListener {
    private RecyclerView recyclerView;
    private List<String> dimensionalCodeText;
    private ExcelColumnNameAdapter adapter;
    public static final int TYPE_BARCODE = 1;
    public static final int TYPE_QRCODE = 2;
    private int type = TYPE_BARCODE;

    public ExcelBarCodeNameFragment() {
    }

    public ExcelBarCodeNameFragment(int type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_excel_dialog_barcode;
    }

    @Override
    public void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        dimensionalCodeText = new ArrayList<>();
        adapter = new ExcelColumnNameAdapter(getContext());
        adapter.setItemTouchListener(this);
        recyclerView.setAdapter(adapter);
        initData(type);
    }

    /**
     * Rebuilds the name list for the given type; any type other than TYPE_BARCODE gives QR code
     * names. resetData also drops the adapter's chosen row.
     */
    public void initData(int type) {
        dimensionalCodeText.clear();
        if (type == TYPE_BARCODE) {
            for (JCBarcodeFormat codeFormat : JCBarcodeFormat.values()) {
                dimensionalCodeText.add(codeFormat.getCodeName());
            }
        } else {
            for (JCQrCodeFormat codeFormat : JCQrCodeFormat.values()) {
                dimensionalCodeText.add(codeFormat.getCodeName());
            }
        }
        adapter.resetData(dimensionalCodeText);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs only when the page is shown. An empty transcoding_way leaves the list unchanged,
        // even though getCheckTypeInImportMode would map it to 2.
        if (isVisibleToUser) {
            //因界面设置变化，导致码制有变化，此处需要初始化
            String transcodervalue = PreferencesUtils.INSTANCE.getString("transcoding_way", "");
            int checkType = getCheckTypeInImportMode();
            if (!TextUtils.isEmpty(transcodervalue) && type != checkType) {
                type = checkType;
                initData(checkType);
                // The old name is no longer in the list, so barcode_type is reset to the empty
                // string.
                setSelected(-1);
            }
        }
    }

    @Override
    public void onItemClick(int pos) {
        setSelected(pos);
    }

    /**
     * Writes the name at pos, or the empty string for any position outside the list, such as -1.
     */
    private void setSelected(int pos) {
        if (pos >= 0 && pos < dimensionalCodeText.size()) {
            PreferencesUtils.INSTANCE.put("barcode_type", dimensionalCodeText.get(pos));
        } else
            PreferencesUtils.INSTANCE.put("barcode_type", "");
    }

    /**
     * Returns 1 (TYPE_BARCODE) when transcoding_way equals, ignoring case, the language string
     * found for app00121. Otherwise it returns 2 (TYPE_QRCODE), including when transcoding_way is
     * empty.
     */
    private int getCheckTypeInImportMode() {
        String transcoder = PreferencesUtils.INSTANCE.getString("transcoding_way", "");
        if (transcoder.equalsIgnoreCase(LanguageUtil.findLanguageString("app00121", SuperUtils.superContext)))
            return 1;//条码
        else
            return 2;//二维码
    }

}
