/*
 * Runs a one-time intro of five slides before the login screen. A stored first-launch flag decides
 * whether the slides appear, and skipping or finishing clears it and opens Login.
 */
package com.sellanex.gladiolus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.fragments.IntroFragment;

public class IntroSlider extends AppIntro {

    /**
     * Set in onCreate before any slide callback can fire, so launchHomeScreen can use it.
     */
    private PreferenceManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefManager = new PreferenceManager(this);
        // Leaving for Login does not return from onCreate, so the slides below are still added to
        // an activity that is already finishing.
        if (!prefManager.isFirstTimeLaunch()) {
            launchHomeScreen();
            finish();
        }

        addSlide(AppIntroFragment.newInstance("Parent Module", "-", R.drawable.student, Color.parseColor("#FFEF78A1")));
        addSlide(AppIntroFragment.newInstance("Teacher Module", "-", R.drawable.student_icon, Color.parseColor("#FF75DED0")));
        addSlide(AppIntroFragment.newInstance("Principal Module", "-", R.drawable.teacher, Color.parseColor("#FF90BFF1")));
        addSlide(AppIntroFragment.newInstance("Admin Module", "-", R.drawable.principal, Color.parseColor("#FFCE96EA")));

        // The fifth slide is the app's own fragment, not a stock AppIntro slide.
        addSlide(new IntroFragment());

        setZoomAnimation();


    }

    private void launchHomeScreen() {
        // Clearing the flag before starting Login is what sends later launches through the early
        // exit in onCreate.
        prefManager.setFirstTimeLaunch(false);
        startActivity(new Intent(IntroSlider.this, Login.class));
        finish();
    }

    /**
     * Skip and Done both end through launchHomeScreen.
     */
    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        launchHomeScreen();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        launchHomeScreen();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

}
