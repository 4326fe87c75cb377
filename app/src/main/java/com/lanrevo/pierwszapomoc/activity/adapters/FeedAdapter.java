/*
 * Shows a fixed list of strings as styled rows, one row per array entry, where each row's look is
 * picked by its position. getView inflates list_row_item only when there is no view to reuse,
 * keeps that row's text and image views in a ViewHolder stored as the view's tag, and then fills
 * them for the current position. The fill sets the text, a background colour taken by index from
 * arr_feed_color, an icon picked by position, and the Oswald bold font. The colour array must have
 * at least as many entries as items.
 */
package com.lanrevo.pierwszapomoc.activity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrevo.pierwszapomoc.R;
import com.lanrevo.pierwszapomoc.utils.Font;

public class FeedAdapter extends BaseAdapter {
    /**
     * The order of entries matters, since the position alone picks each row's colour and icon.
     */
    private String items[];
    private Context context;

    private LayoutInflater layoutInflater;

    public FeedAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids stay stable only while the array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;

        // A recycled view already carries its ViewHolder in the tag, so findViewById runs only for
        // newly inflated rows.
        if (v == null) {
            holder = new ViewHolder();

            v = layoutInflater.inflate(R.layout.list_row_item, parent, false);
            holder.title = (TextView)v.findViewById(R.id.item_textview);
            holder.icon = (ImageView) v.findViewById(R.id.item_icon);

            v.setTag(holder);
        } else
            holder = (ViewHolder)v.getTag();


        holder.title.setText(getItem(position));

        // This runs on every call because a recycled view still shows the colour and icon of the
        // row it held before.
        setBackgroundAndIcon(position, v, holder.icon);

        Font.getInstance(context).setOswaldBold(holder.title);

        return v;
    }

    private void setBackgroundAndIcon(int position, View root, ImageView image) {
        // The resource array is loaded again on each call. A position at or past its length throws
        // ArrayIndexOutOfBoundsException.
        int color = context.getResources().getIntArray(R.array.arr_feed_color)[position];
        root.setBackgroundColor(color);

        // Positions 0 to 9 each map to one drawable. Any other position leaves the image as it
        // was.
        switch (position) {
            case 0:
                image.setImageResource(R.drawable.nos);
                break;
            case 1:
                image.setImageResource(R.drawable.cialo);
                break;
            case 2:
                image.setImageResource(R.drawable.drgawki);
                break;
            case 3:
                image.setImageResource(R.drawable.dusznosc);
                break;
            case 4:
                image.setImageResource(R.drawable.goraczka);
                break;
            case 5:
                image.setImageResource(R.drawable.oparzenie);
                break;
            case 6:
                image.setImageResource(R.drawable.resustytacja);
                break;
            case 7:
                image.setImageResource(R.drawable.uraz);
                break;
            case 8:
                image.setImageResource(R.drawable.utrata);
                break;
            case 9:
                image.setImageResource(R.drawable.zranienie);
                break;
        }
    }

    private static class ViewHolder {
        TextView title;
        ImageView icon;
    }
}
