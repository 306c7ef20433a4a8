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
import com.brirorex.androidbootstrap.qdocpasien.model.PatientRecord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists bookings with a collapsible symptom text per row, joining each PatientRecord with
 * AppConfig.bookingDoctors and AppConfig.bookingWorkHours. The list is kept as passed in and must
 * not be null.
 */
public class SymptomAdapter extends RecyclerView.Adapter<SymptomAdapter.SymptomViewHolder> {
    private List<PatientRecord> bookings;

    private Context context;

    public SymptomAdapter(Context context, List<PatientRecord> bookings) {
        this.bookings = bookings;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the default view type exists, so onCreateViewHolder ignores viewType.
        return super.getItemViewType(position);
    }

    @Override
    public SymptomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(SymptomViewHolder symptomViewHolder, int position) {
        bindSymptom(symptomViewHolder, position);
    }

    public void bindSymptom(final SymptomViewHolder symptomViewHolder, final int position) {
        PatientRecord bookingDetail = bookings.get(position);
        Glide.with(context)
                .load(AppConfig.doctorImageUrl+bookingDetail.getDoctorId()+".jpg")
                .placeholder(R.drawable.people)
                .into(symptomViewHolder.doctorPhoto);

        // Cleared first, so a recycled holder shows no earlier row's doctor or clinic.
        symptomViewHolder.titleText.setText("");
        symptomViewHolder.doctorNameText.setText("");
        symptomViewHolder.specialtyText.setText("");
        symptomViewHolder.clinicText.setText("");
        symptomViewHolder.addressText.setText("");
        symptomViewHolder.timeText.setText("");

        for (int u=0; u<AppConfig.bookingDoctors.size(); u++)
        {
            // getDoctorId() is matched case-insensitively against doctor ids, and the first match
            // wins. With no match, the doctor views stay empty.
            if (bookingDetail.getDoctorId().equalsIgnoreCase(AppConfig.bookingDoctors.get(u).getId())) {
                // A title equal to the text "null", in any case, is skipped and leaves titleText
                // empty.
                if (!AppConfig.bookingDoctors.get(u).getDegree().equalsIgnoreCase("null")) symptomViewHolder.titleText.setText(AppConfig.bookingDoctors.get(u).getDegree());
                symptomViewHolder.doctorNameText.setText(AppConfig.bookingDoctors.get(u).getName());
                symptomViewHolder.specialtyText.setText(AppConfig.bookingDoctors.get(u).getCategory());
                break;
            }
        }

        for (int v=0; v<AppConfig.bookingWorkHours.size(); v++)
        {
            // The work-hour id is matched against schedule ids. The first match fills the clinic,
            // the address and a "start - end" time range.
            if (bookingDetail.getDoctorWorkHourId().equalsIgnoreCase(AppConfig.bookingWorkHours.get(v).getId())) {
                symptomViewHolder.clinicText.setText(AppConfig.bookingWorkHours.get(v).getName());
                symptomViewHolder.addressText.setText(AppConfig.bookingWorkHours.get(v).getAddress());
                symptomViewHolder.timeText.setText(AppConfig.bookingWorkHours.get(v).getBegin()+" - "+AppConfig.bookingWorkHours.get(v).getEnd());
                break;
            }
        }
        // getSymptom() supplies the symptom text shown in this row.
        symptomViewHolder.symptomText.setText(bookingDetail.getSymptom());
        // Collapsed on each bind, as the layout starts, so a recycled holder shows no row expanded.
        symptomViewHolder.symptomText.setVisibility(View.GONE);
        symptomViewHolder.detailIcon.setImageResource(R.drawable.panahbawah);

        DateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date myDate = null;

        try {
            // getDate() is parsed as the booking date in yyyy-MM-dd form. The header check
            // below compares the same string.
            myDate = oldFormat.parse(bookingDetail.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Locale.ENGLISH keeps the weekday and month abbreviations in English whatever the device
        // locale.
        SimpleDateFormat newFormat = new SimpleDateFormat("EEE, MMM dd yyyy", Locale.ENGLISH);
        String finalDate = myDate == null ? bookingDetail.getDate() : newFormat.format(myDate);
        symptomViewHolder.dateText.setText(finalDate);

        // Toggle the symptom text and the arrow icon
        symptomViewHolder.detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle reads the view's current visibility rather than stored state. The
                // arrow follows it: panahatas while the text is shown, panahbawah while it is
                // hidden.
                if (symptomViewHolder.symptomText.getVisibility() == View.GONE)
                {
                    symptomViewHolder.symptomText.setVisibility(View.VISIBLE);
                    symptomViewHolder.detailIcon.setImageResource(R.drawable.panahatas);
                }
                else
                {
                    symptomViewHolder.symptomText.setVisibility(View.GONE);
                    symptomViewHolder.detailIcon.setImageResource(R.drawable.panahbawah);
                }
            }
        });

        // Show the date header only on the first item of each date
        if (position > 0)
        {
            // This compares the raw date strings of neighbouring rows, so a date gets a single
            // header only when bookings is ordered by date. Equal dates that are not adjacent each
            // get their own header.
            if (bookingDetail.getDate().equalsIgnoreCase(bookings.get(position-1).getDate()))
                symptomViewHolder.dateLayout.setVisibility(View.GONE);
            else
                symptomViewHolder.dateLayout.setVisibility(View.VISIBLE);
        }
        else {
            // Visibility is set in every branch because a recycled holder may still carry GONE
            // from an earlier row.
            symptomViewHolder.dateLayout.setVisibility(View.VISIBLE);
        }
    }

    public SymptomViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_service2, viewGroup, false);
        return new SymptomViewHolder(itemView);
    }

    public class SymptomViewHolder extends RecyclerView.ViewHolder {
        LinearLayout dateLayout;
        ImageView detailIcon;
        public TextView doctorNameText, clinicText, timeText, specialtyText, addressText, titleText, dateText, symptomText;
        BootstrapCircleThumbnail doctorPhoto;

        public SymptomViewHolder(View itemView) {
            super(itemView);

            dateLayout = (LinearLayout) itemView.findViewById(R.id.lyTanggal);
            dateText = (TextView) itemView.findViewById(R.id.tvTanggal);
            titleText = (TextView) itemView.findViewById(R.id.tvGelarDokter);
            doctorNameText = (TextView) itemView.findViewById(R.id.tvNamaDokter);
            clinicText = (TextView) itemView.findViewById(R.id.tvNamaKlinik);
            specialtyText = (TextView) itemView.findViewById(R.id.tvSpesialisasi);
            timeText = (TextView) itemView.findViewById(R.id.tvJam);
            addressText = (TextView) itemView.findViewById(R.id.tvAlamat);
            symptomText = (TextView) itemView.findViewById(R.id.tvSympton);
            detailIcon = (ImageView) itemView.findViewById(R.id.ivDetail);
            doctorPhoto = (BootstrapCircleThumbnail) itemView.findViewById(R.id.ivGambarDokter);
        }
    }
}
