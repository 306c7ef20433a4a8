/*
 * Supplies Appointment entries to a spinner, showing each clinic's name, hours range and address
 * in the spinner_klinik layout. getView reuses the convertView handed back by the framework. It
 * keeps that view's looked-up TextViews in a SpinnerHolder stored as the view's tag, so only new
 * views pay for inflation and lookups. BaseAdapter's default drop-down view calls getView, so the
 * open list uses the same layout.
 */
package com.brirorex.androidbootstrap.qdocpasien.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirorex.androidbootstrap.qdocpasien.R;
import com.brirorex.androidbootstrap.qdocpasien.model.Appointment;

import java.util.ArrayList;

public class ClinicSpinnerAdapter extends BaseAdapter {


    private ArrayList<Appointment> items;
    private LayoutInflater inflater;
    private Context context;

    public ClinicSpinnerAdapter(Context context, ArrayList<Appointment> items){
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        SpinnerHolder holder;

        View v = convertView;

        // A null convertView means there is no view to reuse. Otherwise its tag is the holder set
        // when it was first inflated.
        if (v == null) {
            v = inflater.inflate(R.layout.spinner_klinik, null);
            holder = new SpinnerHolder();

            holder.nameText = (TextView)v.findViewById(R.id.tvNamaKlinik);
            holder.hoursText = (TextView)v.findViewById(R.id.tvJam);
            holder.addressText = (TextView)v.findViewById(R.id.tvAlamat);

            v.setTag(holder);
        }
        else holder = (SpinnerHolder)v.getTag();

        //set data
        holder.nameText.setText(items.get(i).getName());
        // Begin and end are joined with " - ", as in the clinic list rows.
        holder.hoursText.setText(items.get(i).getBegin() + " - " + items.get(i).getEnd());
        holder.addressText.setText(items.get(i).getAddress());

        return v;
    }

    static class SpinnerHolder {
        public TextView nameText, hoursText, addressText;
    }


}
