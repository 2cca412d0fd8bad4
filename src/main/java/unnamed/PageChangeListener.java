/*
 * On each page change onPageSelected syncs bottomNav and updateNavItems. It then cancels both
 * periodic runnables and reschedules only the one the new page needs, so leaving Inicio or Alertas
 * stops its loop.
 */
package unnamed;

import android.util.Pair;

import androidx.viewpager.widget.ViewPager;

import com.example.alertaactiva.MainActivity;
import com.example.alertaactiva.R;

/**
 * Follows the pager: selects the page's item in the bottom bar and starts the refresh the page
 * needs (the periodic refreshes onResume schedules for Inicio and Alertas; an inbox reload for
 * Bandeja).
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public PageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        MainActivity mainActivity = this.activity;
        // When no tab comes back for position, the call ends before the bar or any refresh is
        // touched.
        Pair tab = (Pair) ListUtils.getOrNull(mainActivity.tabItems, position);
        if (tab == null) {
            return;
        }
        int tabId = ((Number) tab.first).intValue();
        // Only a real change is passed on, so the bar's own selection does not loop back here.
        if (mainActivity.bottomNav.getSelectedItemId() != tabId) {
            mainActivity.bottomNav.setSelectedItemId(tabId);
        }
        mainActivity.updateNavItems();

        // Both loops are removed first, so switching tabs never leaves two posts of one runnable
        // or a loop for a hidden page.
        mainActivity.statusHandler.removeCallbacks(mainActivity.statusRunnable);
        mainActivity.refreshHandler.removeCallbacks(mainActivity.refreshRunnable);
        if (tabId == R.id.navInicio) {
            // Refreshes at once, then after 20 s through statusRunnable; requestAlertsRefresh
            // follows the same pattern with a 60 s delay.
            mainActivity.updateQueueStatus();
            mainActivity.statusHandler.postDelayed(mainActivity.statusRunnable, 20000L);
        } else if (tabId == R.id.navAlertas) {
            mainActivity.requestAlertsRefresh();
            mainActivity.refreshHandler.postDelayed(mainActivity.refreshRunnable, 60000L);
        } else if (tabId == R.id.navBandeja) {
            // Reloading the inbox while Bandeja is shown marks its entries as seen.
            mainActivity.viewModel.loadInbox();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
