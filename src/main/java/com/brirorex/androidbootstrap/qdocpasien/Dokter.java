/*
 * Shows a searchable list of doctors and opens a doctor's details when a row is tapped. onCreate
 * fills the shared items list from one of two AppConfig lists, chosen by AppConfig.doctorSource.
 * It hands that list to DoctorAdapter and wires the RecyclerView, the tap listener and the search
 * box. The search handler rebuilds the same list in place from the chosen source and notifies the
 * adapter, and a tap reads the doctor at the tapped position of that list.
 * RecyclerItemClickListener turns raw touches on the RecyclerView into tap and long-press
 * callbacks through OnItemClickListener.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirorex.androidbootstrap.qdocpasien.adapter.DoctorAdapter;
import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.brirorex.androidbootstrap.qdocpasien.util.DividerDecoration;
import com.brirorex.androidbootstrap.qdocpasien.model.Doctor;

import java.util.ArrayList;

/**
 * Lists doctors copied from AppConfig.foundDoctors when AppConfig.doctorSource is "category", or
 * from AppConfig.bookmarkedDoctors when it is "bookmark". Any other value leaves the list empty.
 */
public class Dokter  extends AppCompatActivity {
    /**
     * Built over items in onCreate; the search handler refills items and then calls
     * notifyDataSetChanged on this adapter.
     */
    DoctorAdapter categoryAdapter;
    @Bind (R.id.tvJudul)
    TextView tvjudul;
    @Bind (R.id.rvDokterCatergory)
    RecyclerView rvdoktercategory;
    @Bind(R.id.SearchView)
    SearchView sv;
    /**
     * Holds the rows currently shown: either the whole source list or the doctors whose names
     * matched the last search. Its indices are the positions the tap handler receives.
     */
    ArrayList<Doctor> items =new ArrayList<>();
    @Override
    public void onBackPressed() {

        // Finishes and starts MainActivity, so Back always leads to MainActivity rather than to
        // whichever screen was below this one.
        finish();
        Intent i=new Intent(this,MainActivity.class);
        startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dokter);
        ButterKnife.bind(this);

        // equalsIgnoreCase lets the source match regardless of case, so "Category" also selects
        // the category list.
        if(AppConfig.doctorSource.equalsIgnoreCase("category")){
            for(int i=0;i<AppConfig.foundDoctors.size();i++){
                items.add(AppConfig.foundDoctors.get(i));
            }
            tvjudul.setText(getString(R.string.category));
        }else if(AppConfig.doctorSource.equalsIgnoreCase("bookmark")){
            for(int i=0;i<AppConfig.bookmarkedDoctors.size();i++){
                items.add(AppConfig.bookmarkedDoctors.get(i));
            }
            tvjudul.setText(getString(R.string.bookmark));
        }

        // An empty list is reported per source, and any value other than "category", including an
        // unrecognized one, gets the bookmark message. finish() only schedules the close, so the
        // setup below still runs.
        if(items.size()==0){
            if(AppConfig.doctorSource.equalsIgnoreCase("category")){
                Toast.makeText(Dokter.this, getString(R.string.errorcategory), Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(Dokter.this, getString(R.string.errorfindbookmark), Toast.LENGTH_LONG).show();
            }
            finish();
        }
        categoryAdapter = new DoctorAdapter(Dokter.this, items);

        rvdoktercategory.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvdoktercategory.setLayoutManager(layoutManager);
        // 1 = vertical orientation
        rvdoktercategory.addItemDecoration(new DividerDecoration(Dokter.this, LinearLayoutManager.VERTICAL));
        rvdoktercategory.setItemAnimator(new DefaultItemAnimator());
        rvdoktercategory.setAdapter(categoryAdapter);
        // Gesture detection uses the application context, while taps are resolved against the
        // child views of rvdoktercategory itself.
        rvdoktercategory.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), rvdoktercategory, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This screen closes before DetailDokter starts, so Back from the details does not
                // return to this list.
                finish();
                Intent detailPatient = new Intent(Dokter.this, DetailDokter.class);
                // The chosen doctor's id reaches DetailDokter through
                // AppConfig.doctorId, not intent extras. It must be set before the activity
                // starts.
                AppConfig.doctorId=items.get(position).getId();
                startActivity(detailPatient);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A blank or all-space query restores the full source list, so clearing the search
                // shows every doctor again.
                if(s.trim().equalsIgnoreCase("")){
                    if(AppConfig.doctorSource.equalsIgnoreCase("category")){
                        items.clear();
                        for(int i=0;i<AppConfig.foundDoctors.size();i++){
                            items.add(AppConfig.foundDoctors.get(i));
                        }
                        categoryAdapter.notifyDataSetChanged();
                    }else if(AppConfig.doctorSource.equalsIgnoreCase("bookmark")){
                        items.clear();
                        for(int i=0;i<AppConfig.bookmarkedDoctors.size();i++){
                            items.add(AppConfig.bookmarkedDoctors.get(i));
                        }
                        categoryAdapter.notifyDataSetChanged();
                    }
                }else{
                    // A non-blank query is trimmed and wrapped in percent signs before
                    // AppConfig.matchesWildcard checks each doctor's name, e.g. " ani " becomes
                    // "%ani%". Only matching doctors are kept, in source order.
                    if(AppConfig.doctorSource.equalsIgnoreCase("category")){
                        items.clear();
                        for(int i=0;i<AppConfig.foundDoctors.size();i++){
                            if(AppConfig.matchesWildcard(AppConfig.foundDoctors.get(i).getName(), "%"+s.trim()+"%")){
                                items.add(AppConfig.foundDoctors.get(i));
                            }
                        }
                        categoryAdapter.notifyDataSetChanged();
                    }else if(AppConfig.doctorSource.equalsIgnoreCase("bookmark")){
                        items.clear();
                        for(int i=0;i<AppConfig.bookmarkedDoctors.size();i++){
                            if(AppConfig.matchesWildcard(AppConfig.bookmarkedDoctors.get(i).getName(), "%"+s.trim()+"%")){
                                items.add(AppConfig.bookmarkedDoctors.get(i));
                            }
                        }
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
                // Returning false leaves the SearchView free to perform its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone never filters; clearing the text restores the list, as an empty query
                // is never submitted.
                return s.trim().isEmpty() && onQueryTextSubmit(s);
            }
        });


    }

    /**
     * Callbacks for a tapped or long-pressed row. The position passed is the adapter position of
     * the child view under the touch.
     */
    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

    /**
     * Watches touches without consuming them. Each event goes to a GestureDetector, and a
     * recognised single tap or long press is reported for the row under the finger.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private OnItemClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true for the tap-up
                    // event, which is how onInterceptTouchEvent detects a click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is delivered by the detector's timer rather than through the
                    // value checked in onInterceptTouchEvent, so it is dispatched from here.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every event is fed to the detector while a row is under it; only the event that
            // completes a single tap makes onTouchEvent return true.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Always false, so the RecyclerView still scrolls and its children still receive the
            // touch.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }


}
