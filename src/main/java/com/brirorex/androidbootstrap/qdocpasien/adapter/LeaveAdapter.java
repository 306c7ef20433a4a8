package com.brirorex.androidbootstrap.qdocpasien.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirorex.androidbootstrap.qdocpasien.R;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.brirorex.androidbootstrap.qdocpasien.model.PatientProfile;

import java.util.List;

/**
 * Binds Leave rows into recycler_cuti. Clinic names are looked up in the shared
 * AppConfig.doctorClinics list, so that list has to be filled before rows bind.
 */
public class LeaveAdapter extends RecyclerView.Adapter {

    private List<PatientProfile> items;
    private Context context;

    public LeaveAdapter(Context context, List<PatientProfile> items) {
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

        bindLeaveHolder((LeaveHolder) holder, position);
    }

    public void bindLeaveHolder(LeaveHolder holder, int position) {

        // A birth place equal to the text "null", ignoring case, is not a Java null. It marks a
        // leave that applies to all clinics.
        final PatientProfile itemLeave = items.get(position);

        //look up the clinic name, or show all clinics when no clinic is set
        if (!itemLeave.getWorkHourId().equalsIgnoreCase("null")) {
            // The first clinic whose id equals the leave's work hour, ignoring case,
            // supplies the clinic name through getName. The break skips any later match.
            // With no match the clinic name stays empty.
            holder.clinicNameText.setText("");
            for (int i = 0; i < AppConfig.doctorClinics.size(); i++) {
                if (itemLeave.getWorkHourId().equalsIgnoreCase(AppConfig.doctorClinics.get(i).getId())) {
                    holder.clinicNameText.setText(AppConfig.doctorClinics.get(i).getName());
                    break;
                }
            }
        } else {
            holder.clinicNameText.setText(context.getString(R.string.all_clinic));
        }

        //set replacement doctor
        if (itemLeave.getReplacement().equals("1")) {
            // Only the exact, case-sensitive string "1" reaches here. Every other value, including
            // an empty one, gets dokter_pengganti3.
            holder.substituteText.setText(context.getString(R.string.dokter_pengganti2));
        } else {
            holder.substituteText.setText(context.getString(R.string.dokter_pengganti3));
        }

        //set data
        holder.descriptionText.setText(itemLeave.getDescription());
        holder.startDateText.setText(itemLeave.getStartDate());
        holder.endDateText.setText(itemLeave.getEndDate());

    }

    public LeaveHolder createHolder(ViewGroup parentView, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        View itemView = inflater.inflate(R.layout.recycler_cuti, parentView, false);
        return new LeaveHolder(itemView);
    }

    public class LeaveHolder extends RecyclerView.ViewHolder {

        public TextView substituteText;
        public TextView clinicNameText;
        public TextView descriptionText;
        public TextView startDateText;
        public TextView endDateText;


        public LeaveHolder(View view) {
            super(view);
            clinicNameText = (TextView) view.findViewById(R.id.tvNamaKlinik);
            descriptionText = (TextView) view.findViewById(R.id.tvDeskripsi);
            startDateText = (TextView) view.findViewById(R.id.tvAwal);
            endDateText = (TextView) view.findViewById(R.id.tvAkhir);
            substituteText = (TextView) view.findViewById(R.id.tvPengganti);
        }

    }

}
