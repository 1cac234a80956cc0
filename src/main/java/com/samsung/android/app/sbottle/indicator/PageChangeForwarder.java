/*
 * Relays ViewPager page-change callbacks into a CirclePageIndicator. It writes the indicator's
 * scroll state, current page, offset and snap page fields directly and asks it to redraw. Each
 * callback is then passed on to the indicator's optional listener, after the indicator's own
 * fields are updated.
 */
package com.samsung.android.app.sbottle.indicator;

import android.support.v4.view.ViewPager;

class PageChangeForwarder implements ViewPager.OnPageChangeListener {

    final  CirclePageIndicator indicator;

    PageChangeForwarder(CirclePageIndicator superIndicator) {
    	indicator = superIndicator;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.scrollState = state;
        if (indicator.listener != null) {
            indicator.listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.currentPage = position;
        indicator.pageOffset = positionOffset;
        indicator.invalidate();
        if (indicator.listener != null) {
            indicator.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A selection moves the drawn page at once only in snap mode or when the pager is idle;
        // during a drag or settle, onPageScrolled already tracks the position together with its
        // offset.
        if (indicator.snap || indicator.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            indicator.currentPage = position;
            indicator.snapPage = position;
            indicator.invalidate();
        }
        if (indicator.listener != null) {
            indicator.listener.onPageSelected(position);
        }
    }
}
