/*
 * Lists Review entries as notifications in recycler_notif rows, each with a day label, a time, the
 * doctor's name and the message. bindNotifHolder parses each creation timestamp and formats it
 * into a day and a time. It shows a day divider above a row only when that row's day label differs
 * from the previous row's. Because the divider depends on the previous entry, rows group by day
 * only when the list is ordered by creation time.
 */
package com.brirorex.androidbootstrap.qdocpasien.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirorex.androidbootstrap.qdocpasien.R;
import com.brirorex.androidbootstrap.qdocpasien.model.Review;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotifAdapter extends RecyclerView.Adapter {


    /**
     * Each bind reads the current entry and, from position 1 on, the entry before it.
     */
    private List<Review> items;
    private Context context;

    public NotifAdapter(Context context, List<Review> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because createHolder returns only NotifHolder instances.
        bindNotifHolder((NotifHolder) holder, position);
    }

    public void bindNotifHolder(NotifHolder holder, int position) {

        final Review itemNotif = items.get(position);

        //format day
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        // Review dates are read as "yyyy-MM-dd HH:mm". A ParseException is only printed and leaves
        // date null. Locale.ENGLISH keeps day and month names in English whatever the device
        // locale.
        Date date = null;
        try {
            date = dateFormat.parse(itemNotif.getCreatedOn());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The same parsed instant is split into a day label in "EEE, MMM dd yyyy" form and an
        // "HH:mm" time.
        // A date left null shows as its raw text, with no time.
        SimpleDateFormat format1 = new SimpleDateFormat("EEE, MMM dd yyyy", Locale.ENGLISH);
        String day = date == null ? itemNotif.getCreatedOn() : format1.format(date);
        SimpleDateFormat format2 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String time = date == null ? "" : format2.format(date);

        //set data
        holder.dayText.setText(day);
        holder.timeText.setText(time);
        // The by string is put directly in front of the name with no space added here, so any
        // separator has to come from the resource.
        holder.nameText.setText(context.getString(R.string.by) + itemNotif.getDoctorName());
        holder.messageText.setText(itemNotif.getMessage());

        //set date separator
        if (position > 0) {

            // The previous entry is parsed with the same pattern, so its label is built the same
            // way as this row's and the two can be compared.
            Date date1 = null;
            try {
                date1 = dateFormat.parse(items.get(position - 1).getCreatedOn());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat format3 = new SimpleDateFormat("EEE, MMM dd yyyy", Locale.ENGLISH);
            // An unparsable previous timestamp falls back to its raw text, the same way the
            // current row does.
            String dayBefore = date1 == null ? items.get(position - 1).getCreatedOn() : format3.format(date1);

            // Two reviews created at different hours of one day give equal labels, so the later
            // row hides its divider. The comparison ignores case.
            if (day.equalsIgnoreCase(dayBefore)) {
                holder.dividerLayout.setVisibility(View.GONE);
            } else {
                holder.dividerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The first row has no previous entry, so its divider always shows. Each branch sets
            // visibility, which recycled holders need.
            holder.dividerLayout.setVisibility(View.VISIBLE);
        }
    }

    public NotifHolder createHolder(ViewGroup parentView, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        View itemView = inflater.inflate(R.layout.recycler_notif, parentView, false);
        return new NotifHolder(itemView);
    }

    public class NotifHolder extends RecyclerView.ViewHolder {

        public TextView dayText, nameText, messageText, timeText;
        /**
         * Package-private, set once in the constructor and read by bindNotifHolder.
         */
        LinearLayout dividerLayout;

        public NotifHolder(View view) {
            super(view);
            dayText = (TextView) view.findViewById(R.id.tvHari);
            nameText = (TextView) view.findViewById(R.id.tvNama);
            messageText = (TextView) view.findViewById(R.id.tvPesan);
            timeText = (TextView) view.findViewById(R.id.tvJam);
            dividerLayout = (LinearLayout) view.findViewById(R.id.lyHari);
        }

    }


}
