/*
 * Fills recycler_nearby rows from NearbyItem entries, showing a doctor's title, name, place name,
 * specialty and hours. createHolder inflates a row and NearbyHolder looks up its TextViews once.
 * bindNearbyHolder then copies the item's fields into them on every bind.
 */
package com.brirorex.androidbootstrap.qdocpasien.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirorex.androidbootstrap.qdocpasien.R;
import com.brirorex.androidbootstrap.qdocpasien.model.NearbyItem;

import java.util.List;

/**
 * Binds NearbyItem rows into recycler_nearby.
 */
public class NearbyAdapter extends RecyclerView.Adapter {
    /**
     * Indexed directly by position, and its size is the row count.
     */
    private List<NearbyItem> items;
    private Context context;

    public NearbyAdapter(Context context, List<NearbyItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the base default of 0 for every position, so there is one holder type.
     */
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

        // The cast holds because createHolder returns only NearbyHolder instances.
        bindNearbyHolder((NearbyHolder) holder, position);
    }

    public void bindNearbyHolder(NearbyHolder holder, int position) {

        // getDegree must not return null, since equalsIgnoreCase is called on it below.
        final NearbyItem itemNearby = items.get(position);

        //set data to textview

        holder.titleText.setText("");
        if (!itemNearby.getDegree().equalsIgnoreCase("null")) {
            // Shown only when the degree is not the text "null", compared ignoring case.
            // Otherwise the title stays empty.
            holder.titleText.setText(itemNearby.getDegree());
        }
        holder.doctorNameText.setText(itemNearby.getDoctorName());
        // The place name goes into the view held as the clinic name field.
        holder.clinicNameText.setText(itemNearby.getPlaceName());
        holder.specialtyText.setText(itemNearby.getCategory());
        holder.hoursText.setText(itemNearby.getHours());

    }

    public NearbyHolder createHolder(ViewGroup parentView, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        View itemView = inflater.inflate(R.layout.recycler_nearby, parentView, false);
        return new NearbyHolder(itemView);
    }

    public class NearbyHolder extends RecyclerView.ViewHolder {

        public TextView titleText, clinicNameText, doctorNameText, hoursText, specialtyText;

        /**
         * Each field is looked up once here, so binds reuse the references.
         */
        public NearbyHolder(View view) {
            super(view);
            clinicNameText = (TextView) view.findViewById(R.id.tvNamaKlinik);
            titleText = (TextView) view.findViewById(R.id.tvGelarDokter);
            doctorNameText = (TextView) view.findViewById(R.id.tvNamaDokter);
            hoursText = (TextView) view.findViewById(R.id.tvJam);
            specialtyText = (TextView) view.findViewById(R.id.tvSpesialis);
        }

    }
}
