package com.brirorex.androidbootstrap.qdocpasien.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.brirorex.androidbootstrap.qdocpasien.DetailBooking;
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
 * Lists bookings as one row per PatientRecord, filling each row from
 * AppConfig.bookingDoctors and AppConfig.bookingWorkHours. The list is kept as passed in, not
 * copied, so it must not be null.
 */
public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {
    private List<PatientRecord> bookings;

    private Context context;

    public BookingAdapter(Context context, List<PatientRecord> bookings) {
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
    public BookingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(BookingViewHolder bookingViewHolder, int position) {
        bindBooking(bookingViewHolder, position);
    }

    public void bindBooking(final BookingViewHolder bookingViewHolder, final int position) {
        PatientRecord bookingDetail = bookings.get(position);
        Glide.with(context)
                .load(AppConfig.doctorImageUrl+bookingDetail.getDoctorId()+".jpg")
                .placeholder(R.drawable.people)
                .into(bookingViewHolder.doctorPhoto);

        // Cleared first, so a recycled holder shows no earlier row's doctor or clinic.
        bookingViewHolder.titleText.setText("");
        bookingViewHolder.doctorNameText.setText("");
        bookingViewHolder.specialtyText.setText("");
        bookingViewHolder.clinicText.setText("");
        bookingViewHolder.addressText.setText("");
        bookingViewHolder.timeText.setText("");

        for (int u=0; u<AppConfig.bookingDoctors.size(); u++)
        {
            // The booking's getDoctorId() is matched case-insensitively against doctor ids, and the
            // first match wins. With no match, the doctor views stay empty.
            if (bookingDetail.getDoctorId().equalsIgnoreCase(AppConfig.bookingDoctors.get(u).getId())) {
                // A title equal to the text "null", in any case, is skipped and leaves titleText
                // empty.
                if (!AppConfig.bookingDoctors.get(u).getDegree().equalsIgnoreCase("null")) bookingViewHolder.titleText.setText(AppConfig.bookingDoctors.get(u).getDegree());
                bookingViewHolder.doctorNameText.setText(AppConfig.bookingDoctors.get(u).getName());
                bookingViewHolder.specialtyText.setText(AppConfig.bookingDoctors.get(u).getCategory());
                break;
            }
        }

        for (int v=0; v<AppConfig.bookingWorkHours.size(); v++)
        {
            // The work-hour id is matched against schedule ids. The first match fills the clinic,
            // the address and a "start - end" time range.
            if (bookingDetail.getDoctorWorkHourId().equalsIgnoreCase(AppConfig.bookingWorkHours.get(v).getId())) {
                bookingViewHolder.clinicText.setText(AppConfig.bookingWorkHours.get(v).getName());
                bookingViewHolder.addressText.setText(AppConfig.bookingWorkHours.get(v).getAddress());
                bookingViewHolder.timeText.setText(AppConfig.bookingWorkHours.get(v).getBegin()+" - "+AppConfig.bookingWorkHours.get(v).getEnd());
                break;
            }
        }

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
        bookingViewHolder.dateText.setText(finalDate);

        // Show the date header only on the first item of each date
        if (position > 0)
        {
            // This compares the raw date strings of neighbouring rows, so a date gets a single
            // header only when bookings is already ordered by date. Equal dates that are not
            // adjacent each get their own header.
            if (bookingDetail.getDate().equalsIgnoreCase(bookings.get(position-1).getDate()))
                bookingViewHolder.dateLayout.setVisibility(View.GONE);
            else
                bookingViewHolder.dateLayout.setVisibility(View.VISIBLE);
        }
        else {
            // Visibility is set in every branch because a recycled holder may still carry GONE
            // from an earlier row.
            bookingViewHolder.dateLayout.setVisibility(View.VISIBLE);
        }

        bookingViewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailBooking.class);
                // This stores the list position captured at bind time, not a doctor id. It is set
                // before startActivity so it is in place when DetailBooking starts.
                AppConfig.selectedBooking = position;
                context.startActivity(intent);
            }
        });
    }

    public BookingViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_service, viewGroup, false);
        return new BookingViewHolder(itemView);
    }

    public class BookingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout dateLayout;
        public TextView doctorNameText, clinicText, timeText, specialtyText, addressText, titleText, dateText, detailButton;
        BootstrapCircleThumbnail doctorPhoto;

        public BookingViewHolder(View itemView) {
            super(itemView);

            dateLayout = (LinearLayout) itemView.findViewById(R.id.lyTanggal);
            dateText = (TextView) itemView.findViewById(R.id.tvTanggal);
            titleText = (TextView) itemView.findViewById(R.id.tvGelarDokter);
            doctorNameText = (TextView) itemView.findViewById(R.id.tvNamaDokter);
            clinicText = (TextView) itemView.findViewById(R.id.tvNamaKlinik);
            specialtyText = (TextView) itemView.findViewById(R.id.tvSpesialisasi);
            timeText = (TextView) itemView.findViewById(R.id.tvJam);
            addressText = (TextView) itemView.findViewById(R.id.tvAlamat);
            detailButton = (TextView) itemView.findViewById(R.id.tvDetail);
            doctorPhoto = (BootstrapCircleThumbnail) itemView.findViewById(R.id.ivGambarDokter);
        }
    }
}
