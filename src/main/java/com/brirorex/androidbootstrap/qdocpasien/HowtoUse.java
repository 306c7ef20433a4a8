/*
 * Runs a swipeable tutorial of eight fragment pages, each built from its own wizard layout, under
 * a row of seven dot indicators. The page-change listener keeps the dots, the Skip, Next and Done
 * buttons and the pager background in step with the current page. Selecting the last page closes
 * the tutorial through finishWizard, just as Skip and Done do. Back moves one page back until the
 * first page is reached.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.brirorex.androidbootstrap.qdocpasien.fragment.LayoutFragment;

public class HowtoUse extends AppCompatActivity {
    ViewPager pager;
    PagerAdapter pagerAdapter;
    LinearLayout circles;
    Button skipButton;
    Button doneButton;
    ImageButton nextButton;

    /**
     * Tracks whether the pager currently has its default color, so onPageScrolled sets the
     * background only when it actually changes rather than on every scroll callback.
     */
    boolean defaultBackground = true;

    private void setActiveIndicator(int index) {
        // Only the first seven pages have a dot; for index 7 the loop highlights none, so every
        // dot turns transparent.
        if (index < 8) {
            for (int i=0; i < 7; i++) {
                ImageView circle = (ImageView) circles.getChildAt(i);
                if (i == index) {
                    circle.setColorFilter(getResources().getColor(R.color.text_selected));
                } else {
                    circle.setColorFilter(getResources().getColor(android.R.color.transparent));
                }
            }
        }
    }

    private void setupIndicators() {
        circles = LinearLayout.class.cast(findViewById(R.id.circles));

        // There are seven dots for eight pages, and page 7 closes the tutorial as soon as it is
        // selected. The sizes are raw pixels, so each dot is 30 by 30 px at any screen density.
        for (int i=0; i < 7; i++) {
            ImageView circle = new ImageView(this);
            circle.setImageResource(R.drawable.lingkaran);
            circle.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
            circle.setAdjustViewBounds(true);
            circle.setPadding(3, 0, 3, 0);
            circles.addView(circle);
        }
        // onPageSelected is not called for the initial page, so page 0's dot is highlighted here.
        setActiveIndicator(0);
    }

    /**
     * FragmentStatePagerAdapter saves state and destroys the fragments of off-screen pages, so
     * only nearby tutorial pages stay in memory.
     */
    private class WizardPagerAdapter extends FragmentStatePagerAdapter {

        public WizardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            LayoutFragment fragment = null;
            // Position i maps to wizard_fragment(i+1), e.g. 3 to wizard_fragment4. The pager only
            // asks for 0 to getCount()-1, so the null default is not reached.
            switch (i) {
                case 0:
                    fragment = LayoutFragment.newInstance(R.layout.wizard_fragment1);
                    break;
                case 1:
                    fragment = LayoutFragment.newInstance(R.layout.wizard_fragment2);
                    break;
                case 2:
                    fragment = LayoutFragment.newInstance(R.layout.wizard_fragment3);
                    break;
                case 3:
                    fragment = LayoutFragment.newInstance(R.layout.wizard_fragment4);
                    break;
                case 4:
                    fragment = LayoutFragment.newInstance(R.layout.wizard_fragment5);
                    break;
                case 5:
                    fragment = LayoutFragment.newInstance(R.layout.wizard_fragment6);
                    break;
                case 6:
                    fragment = LayoutFragment.newInstance(R.layout.wizard_fragment7);
                    break;
                case 7:
                    fragment = LayoutFragment.newInstance(R.layout.wizard_fragment8);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 8;
        }
    }

    /**
     * Login opens only when AppConfig.firstRun is set. Otherwise the wizard just closes.
     */
    private void finishWizard() {
        finish();
        if(AppConfig.firstRun){
            startActivity(new Intent(getApplicationContext(), Login.class));
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }

    }


    @Override
    public void onBackPressed() {
        // On the first page Back uses the normal handling, which closes the tutorial without going
        // through finishWizard, so Login is not started even on first run.
        if (pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howto_use);

        // Makes the status bar translucent so the tutorial pages draw underneath it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        skipButton = Button.class.cast(findViewById(R.id.skip));
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWizard();
            }
        });

        nextButton = ImageButton.class.cast(findViewById(R.id.next));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next advances one page with animation; it is hidden on page 6, where Done takes
                // its place.
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });

        doneButton = Button.class.cast(findViewById(R.id.done));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWizard();
            }
        });

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new WizardPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setActiveIndicator(position);
                // Page 6 is the last content page and shows Done instead of Skip and Next, while
                // pages 0 to 5 show Skip and Next. Swiping onto page 7 ends the tutorial.
                if (position == 6) {
                    skipButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.VISIBLE);
                } else if (position < 6) {
                    skipButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                } else if (position == 7) {
                    finishWizard();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While page 6 is being dragged toward page 7 the pager turns transparent; at any
                // other scroll position it gets primary_material_light again.
                if (position == 6 && positionOffset > 0) {
                    if (defaultBackground) {
                        pager.setBackgroundColor(Color.TRANSPARENT);
                        defaultBackground = false;
                    }
                } else {
                    if (!defaultBackground) {
                        pager.setBackgroundColor(getResources().getColor(R.color.primary_material_light));
                        defaultBackground = true;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        setupIndicators();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pager is null if onCreate did not reach its assignment. Clearing the listeners stops
        // page events from reaching this destroyed activity.
        if (pager != null) {
            pager.clearOnPageChangeListeners();
        }
    }
}
