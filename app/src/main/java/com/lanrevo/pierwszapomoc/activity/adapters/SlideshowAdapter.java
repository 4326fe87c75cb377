/*
 * Serves the pages of a slideshow for one topic type, each page being a SlideFragment made with
 * newInstance(type, i). The page count comes from the length of a string array chosen by type. The
 * constructor creates every fragment up front from that count, and getItem returns them from the
 * cached array. A type outside 0 to 9 gives a count of zero and no pages.
 */
package com.lanrevo.pierwszapomoc.activity.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanrevo.pierwszapomoc.R;
import com.lanrevo.pierwszapomoc.activity.fragments.SlideFragment;

public class SlideshowAdapter extends FragmentStatePagerAdapter {
    /**
     * This array is filled once in the constructor, and its length is fixed at the count seen
     * then.
     */
    private Fragment items[];
    private int type;
    private Context context;


    public SlideshowAdapter(FragmentManager fragmentManager, Context context, int type) {
        super(fragmentManager);


        // Both fields must be set before the getCount call below, which reads them. With context
        // still null, that call would throw.
        this.type = type;
        this.context = context;
        items = new Fragment[getCount()];
        for(int i = 0; i < items.length; i ++)
            items[i] = SlideFragment.newInstance(type, i);
    }

    @Override
    public Fragment getItem(int i) {
        // This returns the same instance built in the constructor, not a new fragment for each
        // request.
        return items[i];
    }

    @Override
    public int getCount() {
        // For example, type 6 with a cpr_desc array of 5 strings gives 5 pages, which getItem
        // serves at indices 0 to 4.
        int leng = 0;

        switch (type) {
            case 0:
                leng = context.getResources().getStringArray(R.array.breathless_description).length;
                break;
            case 1:
                leng = context.getResources().getStringArray(R.array.choke_description).length;
                break;
            case 2:
                leng = context.getResources().getStringArray(R.array.convulsions_description).length;
                break;
            case 3:
                leng = context.getResources().getStringArray(R.array.dyspnea_desc).length;
                break;
            case 4:
                leng = context.getResources().getStringArray(R.array.feaver_description).length;
                break;
            case 5:
                leng = context.getResources().getStringArray(R.array.new_burn_title).length;
                break;
            case 6:
                leng = context.getResources().getStringArray(R.array.cpr_desc).length;
                break;
            case 7:
                leng = context.getResources().getStringArray(R.array.damage_description).length;
                break;
            case 8:
                leng = context.getResources().getStringArray(R.array.loss_description).length;
                break;
            case 9:
                leng = context.getResources().getStringArray(R.array.injury_description).length;
                break;
        }

        return leng;
    }
}
