/*
 * Shows a selectable list of column names in a dialog pager and, on a tap, saves the row's
 * position to the excel_data preference. The constructor receives three tab layouts and a
 * ViewPager, and looks up each tab's title TextView and its View once. onItemClick then uses those
 * views to move the pager to page 1. The type picks the next tab: 0 stays put, 1 and 2 open the
 * barcode tab, and any other value opens the transcode tab.
 */
package melon.south.com.storelibrary.excel.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixlebex.utiliylibray.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import melon.south.com.baselibrary.base.BaseFragment;
import melon.south.com.storelibrary.R;
import melon.south.com.storelibrary.excel.ItemClickListener;
import melon.south.com.storelibrary.excel.adapter.ExcelColumnNameAdapter;

public class ExcelColumnNameFragment extends BaseFragment implements ItemClickListener {
    private RecyclerView recyclerView;
    private List<String> itemName;
    private int type;
    private ExcelColumnNameAdapter adapter;
    private FrameLayout columnNameLayout, barCodeLayout, transCodeLayout;
    private TextView columnNameTitle, transCodeTitle,barCodeTitle;
    private View columnNameView, transCodeView,barCodeView;
    private ViewPager dialogPager;

    /**
     * Used by the fragment manager when it restores the page after the activity is recreated; the
     * dialog that showed it is gone then, so it lists no columns.
     */
    public ExcelColumnNameFragment() {
        this.itemName = new ArrayList<>();
    }

    /**
     * Every layout argument must be non-null, since the titles and views are looked up from them
     * here. The list is kept as the same reference the caller passed.
     */
    public ExcelColumnNameFragment(List<String> itemName, int type, FrameLayout columnLayout, FrameLayout transCodeLayout, FrameLayout barCodeLayout, ViewPager dialogPager) {
        this.type = type;
        this.itemName = itemName;
        this.columnNameLayout = columnLayout;
        this.barCodeLayout = barCodeLayout;
        this.transCodeLayout = transCodeLayout;
        this.columnNameTitle  = columnNameLayout.findViewById(R.id.columnNameTitle);
        this.transCodeTitle  = this.transCodeLayout.findViewById(R.id.transCodeTitle);
        this.barCodeTitle  = this.barCodeLayout.findViewById(R.id.barCodeTitle);
        this.columnNameView = columnNameLayout.findViewById(R.id.columnNameView);
        this.transCodeView = this.transCodeLayout.findViewById(R.id.transCodeView);
        this.barCodeView = this.barCodeLayout.findViewById(R.id.barCodeView);
        this.dialogPager = dialogPager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_excel_dialog_colum;
    }

    @Override
    public void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ExcelColumnNameAdapter(getContext());
        adapter.setItemTouchListener(this);
        // With the no-argument constructor the list is empty, so no rows are shown.
        adapter.addDataSource(itemName);
        recyclerView.setAdapter(adapter);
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
    public void onItemClick(int pos) {
        // The position is saved before the switch, so it is stored even for type 0, which changes
        // nothing else.
        PreferencesUtils.INSTANCE.put("excel_data", pos);
        // type is 0 after the no-argument constructor, so that case touches none of the view
        // fields, which are null there.
        switch (type) {
            case 0:
                break;
            case 1:
            case 2:
                // Greys the column title and hides its view, shows the barcode tab, moves the
                // pager to page 1 and highlights the barcode title.
                columnNameTitle.setTextColor(getResources().getColor(R.color.color_light_black));
                columnNameView.setVisibility(View.GONE);
                barCodeLayout.setVisibility(View.VISIBLE);
                dialogPager.setCurrentItem(1);
                barCodeTitle.setTextColor(getResources().getColor(R.color.viewfinder_laser));
                barCodeView.setVisibility(View.VISIBLE);
                break;
            default:
                // Follows the same steps as the barcode case but for the transcode tab; a type of
                // 3, for example, lands here.
                columnNameTitle.setTextColor(getResources().getColor(R.color.color_light_black));
                columnNameView.setVisibility(View.GONE);
                transCodeLayout.setVisibility(View.VISIBLE);
                dialogPager.setCurrentItem(1);
                transCodeTitle.setTextColor(getResources().getColor(R.color.viewfinder_laser));
                transCodeView.setVisibility(View.VISIBLE);
                break;
        }
    }

}
