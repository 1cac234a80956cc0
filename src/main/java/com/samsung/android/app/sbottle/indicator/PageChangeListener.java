/*
 * Gives ViewPager's page-change callback interface a name in this indicator package, without
 * adding any methods.
 */
package com.samsung.android.app.sbottle.indicator;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}
