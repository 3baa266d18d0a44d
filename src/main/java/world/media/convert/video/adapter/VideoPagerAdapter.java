/*
 * Supplies the two tab pages of a ViewPager: FirstTabFragment at position 0 and SecondTabFragment
 * at position 1. FragmentPagerAdapter calls getItem only when no fragment for that position is
 * already held by the FragmentManager.
 */
package world.media.convert.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import world.media.convert.video.fragment.FirstTabFragment;
import world.media.convert.video.fragment.SecondTabFragment;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    public VideoPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public Fragment getItem(int position) {
        if (position == 0) {
            return new FirstTabFragment();
        }
        // Positions other than 0 and 1 yield null; getCount keeps the pager from requesting them.
        if (position != 1) {
            return null;
        }
        return new SecondTabFragment();
    }

    /**
     * Always 2, matching the two positions getItem handles.
     */
    public int getCount() {
        return 2;
    }
}
