/*
 * Shows a swipeable pager with one page fragment per Uri, plus a "current / total" counter. A
 * caller builds the arguments with createBundle2. onActivityCreated reads the Uri list and start
 * index back, installs ImageAdapter and jumps to that index. ImageAdapter asks the subclass's
 * createFragment for each page, and onPageSelected keeps the counter in step as the user swipes.
 */
package com.melletra.m.framework;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melletra.m.R;

import java.util.ArrayList;

public abstract class BrowserFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private TextView currentPageText;
    private TextView totalCountText;
    private ArrayList<Uri> uris;

    /**
     * Packs the list and start index under the "uris" and "index" keys that onActivityCreated
     * reads back; the result must be set as this fragment's arguments.
     */
    public static Bundle createBundle2(ArrayList<Uri> uris, int index) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("uris", uris);
        args.putInt("index", index);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lib_browser, container, false);
        viewPager = (ViewPager) root.findViewById(R.id.lib_viewpager);
        currentPageText = (TextView) root.findViewById(R.id.lib_which);
        totalCountText = (TextView) root.findViewById(R.id.lib_num);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing list is rejected here, so the adapter built below always works over a non-null
        // list.
        uris = getArguments().getParcelableArrayList("uris");
        if (uris == null) {
            throw new RuntimeException("Use createBundle(ArrayList<Uri>, int)");
        }
        int which = getArguments().getInt("index", 0);
        viewPager.setAdapter(new ImageAdapter(getChildFragmentManager()));
        // The page listener is attached only after this jump, so the counter is filled in by hand
        // below; index 2 of five Uris shows "3" and "5".
        viewPager.setCurrentItem(which);
        viewPager.setOnPageChangeListener(this);
        currentPageText.setText(String.valueOf(which + 1));
        totalCountText.setText(String.valueOf(uris.size()));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        currentPageText.setText(String.valueOf(i + 1));
    }

    public Uri getUri(int position) {
        return uris.get(position);
    }

    protected abstract Fragment createFragment(int position, Uri uri);

    class ImageAdapter extends FragmentPagerAdapter {

        public ImageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return createFragment(i, uris.get(i));
        }

        @Override
        public int getCount() {
            return uris == null ? 0 : uris.size();
        }
    }

}
