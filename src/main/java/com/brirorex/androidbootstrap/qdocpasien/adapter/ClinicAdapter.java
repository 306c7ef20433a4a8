/*
 * Shows a list of Appointment entries as clinic rows in a RecyclerView, each with a name, an hours
 * range, an address and seven weekday images. RecyclerView calls onCreateViewHolder, which
 * inflates recycler_klinik through createHolder and keeps its views in a ClinicHolder. It then
 * calls onBindViewHolder, which hands the row to bindClinicHolder to fill it from the Appointment
 * at that position. There is a single view type, so every holder is a ClinicHolder. The list
 * reference from the constructor is kept as given, so changes to it show only after the adapter is
 * notified.
 */
package com.brirorex.androidbootstrap.qdocpasien.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirorex.androidbootstrap.qdocpasien.R;
import com.brirorex.androidbootstrap.qdocpasien.model.Appointment;

import java.util.List;

public class ClinicAdapter extends RecyclerView.Adapter {

    /**
     * Backs getItemCount and every bind, and each position indexes straight into it.
     */
    private List<Appointment> items;
    private Context context;

    /**
     * Holds the day flags of the row bound most recently. It is overwritten on each bind and read
     * only inside bindClinicHolder.
     */
    private String[] scheduleDays;

    public ClinicAdapter(Context context, List<Appointment> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Defers to the base class, which returns 0 for each position, so the viewType passed to
     * onCreateViewHolder is always 0 and createHolder does not use it.
     */
    @Override
    public int getItemViewType(int position) { return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * The cast holds because onCreateViewHolder only produces ClinicHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindClinicHolder((ClinicHolder) holder, position);
    }

    public void bindClinicHolder(ClinicHolder holder, int position) {

        // RecyclerView passes a position from 0 to getItemCount minus 1.
        final Appointment itemClinic = items.get(position);

        //set data to textview
        holder.nameText.setText(itemClinic.getName());
        // Begin and end are joined with " - ", so a begin of 08:00 and an end of 12:00 read "08:00
        // - 12:00".
        holder.hoursText.setText(itemClinic.getBegin() + " - " + itemClinic.getEnd());
        holder.addressText.setText(itemClinic.getAddress());

        //set working day
        scheduleDays = itemClinic.getDays();

        // getDays must return at least seven entries: index 0 for the sun image through index 6
        // for the sat image, in the holder's field order. Fewer entries throw
        // ArrayIndexOutOfBoundsException. An entry equal to "1", ignoring case, picks the
        // highlighted drawable and any other value picks the plain one. Every day image is set on
        // each bind, so recycled rows never keep an old day state.
        if (scheduleDays[0].equalsIgnoreCase("1")) {
            holder.sunImage.setImageResource(R.drawable.sun2);
        } else {
            holder.sunImage.setImageResource(R.drawable.sun);
        }

        if (scheduleDays[1].equalsIgnoreCase("1")) {
            holder.monImage.setImageResource(R.drawable.mon2);
        } else {
            holder.monImage.setImageResource(R.drawable.mon);
        }

        if (scheduleDays[2].equalsIgnoreCase("1")) {
            holder.tueImage.setImageResource(R.drawable.tue2);
        } else {
            holder.tueImage.setImageResource(R.drawable.tue);
        }

        if (scheduleDays[3].equalsIgnoreCase("1")) {
            holder.wedImage.setImageResource(R.drawable.wed2);
        } else {
            holder.wedImage.setImageResource(R.drawable.wed);
        }

        if (scheduleDays[4].equalsIgnoreCase("1")) {
            holder.thuImage.setImageResource(R.drawable.thu2);
        } else {
            holder.thuImage.setImageResource(R.drawable.thu);
        }

        if (scheduleDays[5].equalsIgnoreCase("1")) {
            holder.friImage.setImageResource(R.drawable.fri2);
        } else {
            holder.friImage.setImageResource(R.drawable.fri);
        }

        if (scheduleDays[6].equalsIgnoreCase("1")) {
            holder.satImage.setImageResource(R.drawable.sat2);
        } else {
            holder.satImage.setImageResource(R.drawable.sat);
        }

    }

    /**
     * Inflates against the parent with attachToRoot false, so the row takes layout params from the
     * RecyclerView while RecyclerView attaches the view itself.
     */
    public ClinicHolder createHolder(ViewGroup parentView, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        View itemView = inflater.inflate(R.layout.recycler_klinik, parentView, false);
        return new ClinicHolder(itemView);
    }

    /**
     * Looks up each row view once, when the row is inflated, so later binds reuse the references
     * instead of searching the view tree again.
     */
    public class ClinicHolder extends RecyclerView.ViewHolder {

        public TextView nameText, hoursText, addressText;
        /**
         * Listed from sun to sat, matching indexes 0 to 6 of the Appointment day array read in
         * bindClinicHolder.
         */
        public ImageView sunImage, monImage, tueImage, wedImage, thuImage, friImage, satImage;

        public ClinicHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tvNama);
            hoursText = (TextView) view.findViewById(R.id.tvJam);
            addressText = (TextView) view.findViewById(R.id.tvAlamat);
            sunImage = (ImageView) view.findViewById(R.id.ivSun);
            monImage = (ImageView) view.findViewById(R.id.ivMon);
            tueImage = (ImageView) view.findViewById(R.id.ivTue);
            wedImage = (ImageView) view.findViewById(R.id.ivWed);
            thuImage = (ImageView) view.findViewById(R.id.ivThu);
            friImage = (ImageView) view.findViewById(R.id.ivFri);
            satImage = (ImageView) view.findViewById(R.id.ivSat);
        }

    }


}
