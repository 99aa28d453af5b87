// Stand-in for the material tab strip library (not served): one tab a page of the bound
// ViewPager, titled by the adapter; a tap selects its page, and the selected tab is underlined.
// The strip scrolls, and keeps the selected tab in view.
package io.karim;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialTabs extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private final LinearLayout strip;

    public MaterialTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // A few tabs share the width; many keep their own and scroll.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        strip.removeAllViews();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(0xFFFFFFFF);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(this);
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(final int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setPaintFlags(i == position ? android.graphics.Paint.UNDERLINE_TEXT_FLAG : 0);
        }
        // After the next layout, so the tab's place is known: centre it.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = strip.getChildAt(position);
                scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
