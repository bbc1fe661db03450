/*
 * Shows a list of names in a RecyclerView where at most one row is marked chosen, by text colour
 * and a visible check image. The names and their chosen flags live in two parallel lists, which
 * addDataSource and resetData keep the same length. Tapping a row clears every flag, sets that
 * row's flag, redraws all rows and then reports the position to the ItemClickListener.
 */
package melon.south.com.storelibrary.excel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import melon.south.com.storelibrary.R;
import melon.south.com.storelibrary.excel.ItemClickListener;

public class ExcelColumnNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<String> tabName;
    /**
     * Runs parallel to tabName: entry i is true only for the chosen row.
     */
    private List<Boolean> isClicks;
    private ItemClickListener itemClickListener;

    public ExcelColumnNameAdapter(Context context) {
        this.mContext = context;
        tabName = new ArrayList<>();
        isClicks = new ArrayList<>();
    }


    /**
     * Appends each name with an unchosen flag and keeps any flag already set on earlier rows.
     */
    public void addDataSource(List<String> data) {
        for (int i = 0; i < data.size(); i++) {
            tabName.add(data.get(i));
            isClicks.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears both lists before adding, so any earlier choice is lost.
     */
    public void resetData(List<String> data) {
        tabName.clear();
        isClicks.clear();
        addDataSource(data);
    }

    public void setItemTouchListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_excel_dialog, parent, false);
        // This do-nothing listener is replaced in onBindViewHolder, which sets the row's real
        // click handler.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(tabName.get(position));
        if (isClicks.get(position)) {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.viewfinder_laser));
            viewHolder.chooseImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_light_black));
            viewHolder.chooseImg.setVisibility(View.GONE);
        }
        // The position is captured at bind time. notifyDataSetChanged rebinds every row, so the
        // position stays current. The listener is called without a null check, so
        // setItemTouchListener must run before any tap.
        viewHolder.itemView.setOnClickListener(v -> {
            for (int i = 0; i < isClicks.size(); i++) {
                isClicks.set(i, false);
            }
            isClicks.set(position, true);
            notifyDataSetChanged();
            itemClickListener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return tabName.size();
    }

    public String getItem(int position) {
        return tabName.get(position);
    }

    @Override
    public void onClick(View v) {

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView chooseImg;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.itemNameText);
            chooseImg = itemView.findViewById(R.id.chooseImg);
        }

    }
}
