/*
 * Shows up to five of the shared bookingHistory records, which Notif.loadBookingHistory fills, in
 * a list, or a placeholder background, image and texts when there are none. The notification icon
 * picks its drawable from the shared hasNotif flag once at creation and opens Notif when tapped.
 * Back finishes this screen and opens MainActivity.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirorex.androidbootstrap.qdocpasien.adapter.HistoryAdapter;
import com.brirorex.androidbootstrap.qdocpasien.util.DividerItemDecoration;
import com.brirorex.androidbootstrap.qdocpasien.model.PatientRecord;

import java.util.ArrayList;

import static com.brirorex.androidbootstrap.qdocpasien.util.AppConfig.bookingHistory;
import static com.brirorex.androidbootstrap.qdocpasien.util.AppConfig.hasNotif;

public class Recent extends AppCompatActivity{
    @Bind(R.id.rvRecent) RecyclerView rvrecent;
    HistoryAdapter adapter;
    @Bind(R.id.ivNotif) ImageView ivnotif;
    @Override
    public void onBackPressed() {
        // Replaces the default back: this screen is finished and MainActivity started anew.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
    /**
     * Holds the rows shown; it may become the shared bookingHistory list itself, as decided in
     * onCreate.
     */
    ArrayList<PatientRecord> recentNotifs = new ArrayList<PatientRecord>();
    int maxItems =5;
    @OnClick(R.id.ivNotif)
    void ivclicked()
    {
        startActivity(new Intent(getApplicationContext(), Notif.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
        ButterKnife.bind(this);
        // Only more than maxItems records are copied; for example 8 records give a new list of the
        // first five, while 5 or fewer make recentNotifs the same list object as bookingHistory,
        // so the adapter gets the shared list.
        if(bookingHistory.size()>maxItems)
        {
            for(int x = 0;x<maxItems;x++)
            {
                recentNotifs.add(bookingHistory.get(x));
            }
        }
        else
        {
            recentNotifs= bookingHistory;
        }
        // Read once here; a later change to hasNotif does not update the icon while this screen
        // stays open.
        if(hasNotif==1) ivnotif.setImageResource(R.drawable.adanotif);
        else ivnotif.setImageResource(R.drawable.notif);
        RelativeLayout lyr = (RelativeLayout)findViewById(R.id.lyrecent);
        ImageView iv = (ImageView)findViewById(R.id.ivrecentgaada);
        TextView tv = (TextView)findViewById(R.id.tvrecentgaada);
        TextView tv2 = (TextView)findViewById(R.id.tvrecentgaada2);
        adapter = new HistoryAdapter(Recent.this, recentNotifs);
        rvrecent.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rvrecent.setLayoutManager(llm);
        rvrecent.addItemDecoration(new DividerItemDecoration(Recent.this, LinearLayoutManager.VERTICAL));
        rvrecent.setItemAnimator(new DefaultItemAnimator());
        rvrecent.setAdapter(adapter);
        // The empty case shows the login background and the three placeholder views; otherwise
        // they are hidden on white.
        if(recentNotifs.size()>0)
        {
            lyr.setBackgroundColor(Color.WHITE);
            iv.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
        }
        else
        {
            lyr.setBackgroundResource(R.drawable.login);
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
        }




    }
}
