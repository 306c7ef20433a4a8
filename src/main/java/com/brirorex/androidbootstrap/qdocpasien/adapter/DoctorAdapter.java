/*
 * Shows Doctor entries in a RecyclerView as recycler_dokter rows, each with an avatar, title,
 * name, specialization, phone, an availability dot and a first-letter header. onCreateViewHolder
 * builds a DoctorHolder through createHolder. onBindViewHolder passes it to bindDoctorHolder,
 * which loads the avatar through Glide and fills the text. The letter header depends on the
 * previous list entry, so letters group only consecutive names, and there is one header per letter
 * only when the list is ordered by name.
 */
package com.brirorex.androidbootstrap.qdocpasien.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.brirorex.androidbootstrap.qdocpasien.R;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.brirorex.androidbootstrap.qdocpasien.model.Doctor;

import java.util.List;

public class DoctorAdapter extends RecyclerView.Adapter {


    /**
     * Read in bindDoctorHolder for the current position and, for the header check, for the one
     * before it.
     */
    private List<Doctor> items;
    private Context context;

    public DoctorAdapter(Context context, List<Doctor> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the base default of 0 for every position, so all rows share one holder type.
     */
    @Override
    public int getItemViewType(int position) { return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * The cast holds because createHolder returns only DoctorHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindDoctorHolder((DoctorHolder) holder, position);
    }

    public void bindDoctorHolder(DoctorHolder holder, int position) {

        final Doctor itemDoctor = items.get(position);

        // The avatar URL is AppConfig.doctorImageUrl followed by the doctor id and ".jpg". A
        // doctor id of 123 gives the base URL plus "123.jpg".
        Glide.with(context)
                .load(AppConfig.doctorImageUrl + itemDoctor.getId() + ".jpg")
                .placeholder(R.drawable.people)
                .into(holder.avatarImage);

        //set data to textview
        holder.titleText.setText("");
        // getDegree must not return null, because equalsIgnoreCase is called on it. The title is
        // cleared first, so a recycled row drops the previous doctor's title when this doctor has
        // none.
        if (!itemDoctor.getDegree().equalsIgnoreCase("null")) {
            // Reached only when the title is not the text "null", compared ignoring case.
            holder.titleText.setText(itemDoctor.getDegree());
        }
        holder.nameText.setText(itemDoctor.getName());
        holder.specializationText.setText(itemDoctor.getCategory());
        holder.phoneText.setText(itemDoctor.getPhone());
        // getName must not be empty, because charAt(0) is read here and again in the header
        // check. The initial is upper-cased, so "b" is shown as "B".
        holder.initialText.setText("" + Character.toUpperCase(itemDoctor.getName().charAt(0)));

        //set active or not
        if (itemDoctor.getAvailableToday().equalsIgnoreCase("1")) {
            // An availableToday of "1", ignoring case, marks the doctor active with bulat3. Any
            // other value shows bulat4.
            holder.activeImage.setImageResource(R.drawable.bulat3);
        } else {
            holder.activeImage.setImageResource(R.drawable.bulat4);
        }

        //set initial
        if (position != 0) {
            // Compares upper-cased first letters with the previous entry. "bravo" after "Alpha"
            // shows a "B" header, while "bravo" after "Baker" hides it.
            if (Character.toUpperCase(itemDoctor.getName().charAt(0)) == Character.toUpperCase(items.get(position - 1).getName().charAt(0))) {
                // Both the letter and its layout are hidden, so the row takes no header space.
                holder.initialText.setVisibility(View.GONE);
                holder.initialLayout.setVisibility(View.GONE);
            } else {
                holder.initialText.setVisibility(View.VISIBLE);
                holder.initialLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The first row has no previous entry, so it always shows its header. Every branch
            // sets visibility, which a recycled holder needs.
            holder.initialText.setVisibility(View.VISIBLE);
            holder.initialLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates with attachToRoot false, so RecyclerView can attach the row itself.
     */
    public DoctorHolder createHolder(ViewGroup parentView, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        View itemView = inflater.inflate(R.layout.recycler_dokter, parentView, false);
        return new DoctorHolder(itemView);
    }

    public class DoctorHolder extends RecyclerView.ViewHolder {

        /**
         * Package-private, set once in the constructor and read by bindDoctorHolder in the
         * enclosing adapter.
         */
        ImageView activeImage;
        BootstrapCircleThumbnail avatarImage;
        public TextView titleText, nameText, specializationText, phoneText, initialText;
        LinearLayout initialLayout;

        public DoctorHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tvGelarDokter);
            nameText = (TextView) view.findViewById(R.id.tvNamaDokter);
            specializationText = (TextView) view.findViewById(R.id.tvSpesialisasi);
            phoneText = (TextView) view.findViewById(R.id.tvTelepon);
            initialText = (TextView) view.findViewById(R.id.tvHuruf);
            avatarImage = (BootstrapCircleThumbnail) view.findViewById(R.id.ivGambarDokter);
            activeImage = (ImageView) view.findViewById(R.id.ivActive);
            initialLayout = (LinearLayout) view.findViewById(R.id.lyHuruf);
        }

    }


}
