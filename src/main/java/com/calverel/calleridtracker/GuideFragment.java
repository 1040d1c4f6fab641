/*
 * First screen of the onboarding flow. A three-page ViewPager of welcome slides sits above a row
 * of bullet dots that is rebuilt for the selected page. The next button asks for coarse and fine
 * location plus read and write contacts through Dexter. Only when all four are granted does the
 * flow move to PrivacyFragment, and any denial leaves the user on this screen. SlidePagerAdapter
 * inflates the slide layouts listed in slideLayouts, which updateDots also uses to size the dot
 * row.
 */
package com.calverel.calleridtracker;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.torioxappsstudio.calleridapp.R;

import java.util.List;

public class GuideFragment extends Fragment {

    View rootView;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Slide layout ids in page order. Both the adapter's page count and the number of dots come
     * from this length.
     */
    private int[] slideLayouts;
    private SlidePagerAdapter pagerAdapter;
    /**
     * Rebuilt on every page change. Nothing outside updateDots reads it.
     */
    private TextView[] dots;

    private ImageView nextButton;
    TextView descriptionView;

    /**
     * onPageSelected redraws the dots for the position passed to it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageSelected(int position){
            updateDots(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

        }

        @Override
        public void onPageScrollStateChanged(int state){

        }
    };

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle onSavedInstance){
        rootView = inf.inflate(R.layout.guide, container, false);

        // Created but not read anywhere in this method.
        com.calverel.calleridtracker.settings.SettingsHelper prefs = new com.calverel.calleridtracker.settings.SettingsHelper(getActivity());

        nextButton = rootView.findViewById(R.id.btn_next);
        descriptionView = rootView.findViewById(R.id.description);

        viewPager = rootView.findViewById(R.id.view_pager);
        dotsLayout = rootView.findViewById(R.id.layoutDots);

        // Must be assigned before updateDots(0) runs, because the dot count comes from its length.
        slideLayouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3};

        updateDots(0);

        pagerAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Registered after the initial updateDots(0), so page 0's dots are drawn directly and
        // later pages through the listener.
        viewPager.addOnPageChangeListener(pageChangeListener);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dexter.withActivity(getActivity())
                        .withPermissions(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // When any permission is denied nothing happens, and pressing next
                                // asks again.
                                if(report.areAllPermissionsGranted()){
                                    MainActivity.switchFragment(getActivity(),new PrivacyFragment());
                                }
                            }
                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing the request skips any rationale UI, so the system
                                // prompt appears straight away.
                                token.continuePermissionRequest();
                            }
                        }).onSameThread().check();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance){
        super.onActivityCreated(savedInstance);
    }


    /**
     * Removes and recreates every dot each time. The current page's colors are taken from the two
     * color arrays. With page 1, all dots use inactive color [1] and dot 1 uses active color [1],
     * so each array needs at least as many entries as there are slides.
     */
    private void updateDots(int currentPage) {
        dots = new TextView[slideLayouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getActivity());
            // The HTML entity renders as a bullet character.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(40);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    public class SlidePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private LayoutInflater inflater;
        @Override
        public Object instantiateItem(ViewGroup container, int position){
            // The inflater comes from the fragment's activity each time, so pages can only be
            // created while the fragment is attached.
            inflater = (LayoutInflater) GuideFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v = inflater.inflate(slideLayouts[position], container, false);

            // The view is added to the container and also returned as the page key, which is why
            // isViewFromObject compares them by identity.
            container.addView(v);

            return v;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View) object;
            // Removes the page view added by instantiateItem.
            container.removeView(v);
        }
    }
}
