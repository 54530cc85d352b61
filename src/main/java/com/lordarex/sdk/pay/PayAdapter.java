/*
 * Binds a list of PayItem entries to grid cells. Each cell shows an icon and a check mark, and the
 * check mark is visible only when the item's selected flag is set. Cells are inflated from
 * resources looked up by name through ResourceUtils and are reused through a ViewHolder kept as
 * the view's tag. A tap on a cell is passed to the ItemListener, and the adapter never changes
 * selection itself, so the listener must update the items and call notifyDataSetChanged.
 */
package com.lordarex.sdk.pay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lordarex.sdk.utils.ResourceUtils;

import java.util.List;

public class PayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PayItem> items = null;
    private ItemListener listener;

    /**
     * Mutable model for one pay option. The adapter reads iconRes and selected on every bind, so a
     * change shows after the next refresh.
     */
    public static class PayItem {
        public String type;
        public int iconRes;
        public boolean selected = false;
        public boolean enabled = true;
    }

    public class ViewHolder {
        public ImageView icon;
        public ImageView checkIcon;
    }

    public PayAdapter(Activity context, List<PayItem> items, ItemListener listener) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public interface ItemListener {
        void onItemSelected(PayItem item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        final PayItem item = items.get(position);

        ViewHolder holder;
        if (itemView == null) {
            itemView = inflater.inflate(ResourceUtils.getResourceID(inflater.getContext(), "R.layout.v_p_pay_grid_item"), parent, false);
            holder = new ViewHolder();

            holder.icon = (ImageView) ResourceUtils.getViewByParent(itemView, "R.id.x_p_pay_img");
            holder.checkIcon = (ImageView) ResourceUtils.getViewByParent(itemView, "R.id.x_p_pay_slt");
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        holder.icon.setImageResource(item.iconRes);

        holder.checkIcon.setVisibility(item.selected ? View.VISIBLE : View.GONE);

        // A new click listener is attached on each bind because a recycled cell may have shown a
        // different position. The listener captures this position's item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(item);
            }
        });
        return itemView;
    }
}
