/*
 * ViewPager drives getCount, instantiateItem and destroyItem over the views MainActivity keeps in
 * tabItems, and nothing is inflated here. isViewFromObject works because instantiateItem returns
 * the page view itself as the item key.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import com.example.alertaactiva.MainActivity;

/**
 * Pager adapter over MainActivity.tabItems: page i is the view held by tab i.
 */
public final class PageAdapter extends PagerAdapter {
    public final MainActivity activity;

    public PageAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final int getCount() {
        return this.activity.tabItems.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The pair's second is the page view; its first is the tab id that PageChangeListener
        // reads.
        View page = (View) this.activity.tabItems.get(position).second;
        // A page view is reused across adapters, so it may still sit in the pager.
        ViewParent parent = page.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
