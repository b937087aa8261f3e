/*
 * Feeds a two-page pager with charts built from one CommentStats. Page 0 is a pie chart of good,
 * middle and bad shares in whole percent, and page 1 is a chart of the monthly stats in reversed
 * order. Each page view is built on demand in instantiateItem, added to the container and returned
 * as its own key, so isViewFromObject can match pages by identity.
 */
package com.baidu.news.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.news.chart.CommentChartView;
import com.baidu.news.chart.PieChartView;
import com.baidu.news.chart.PieData;
import com.baidu.news.model.CommentStats;
import com.baidu.news.model.ImageSpec;

import java.util.ArrayList;

/**
 * As the pager's data set.
 */
class SentimentPagerAdapter extends PagerAdapter {
    final YuqingFragment owner;
    private CommentStats productModel;
    
    public SentimentPagerAdapter(final YuqingFragment owner, final CommentStats productModel) {
        this.owner = owner;
        this.productModel = productModel;
    }

    /**
     * Position 0 gets the pie chart and position 1 gets the monthly chart; getCount limits the
     * pager to these two pages.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        org.a.e.a_2 chartView = null;
        if (position == 0) {
        	chartView = new PieChartView(owner.getActivity(), buildSentimentItems());
        }else if(position == 1){
        	chartView = new CommentChartView(owner.getActivity(), buildRecentItems());
        }
        container.addView(chartView);
        return chartView;
    }
    
    private ArrayList<PieData> buildSentimentItems(){
		ArrayList<PieData> items = new ArrayList<PieData>();
		if (productModel == null) {
			return items;
		}
		// Bad and middle shares are truncated to whole percent. For example, good 1, middle 1 and
		// bad 1 give total 3, so bad is 33 and middle is 33. When all counts are zero, the
		// divisions give NaN, which casts to 0.
		double bad = Double.valueOf(productModel.badCount);
		double centre = Double.valueOf(productModel.middleCount);
		double total = Double.valueOf(productModel.goodCount) + (bad + centre);
		int badPerc = (int)(bad / total * 100) ;
		int centrePerc = (int)(centre / total * 100);
		// Keeps bad plus middle at most 100, so the good share computed next cannot be negative.
		if(badPerc + centrePerc > 100){
			centrePerc = 100 - badPerc;
		}
		// Good takes the remainder so the three labels always sum to 100. In the 1/1/1 example
		// good gets 34, and with all counts zero it gets 100.
		int goodPerc =  100 - badPerc - centrePerc;
		if (productModel != null) {
			PieData goodData = new PieData();
			String text = "好评";
			goodData.setLabel(text + goodPerc + "%");
			goodData.setValue(Double.valueOf(goodPerc));
			items.add(goodData);
			PieData cetreData = new PieData();
			text = "中评";
			cetreData.setLabel(text + centrePerc + "%");
			cetreData.setValue(Double.valueOf(centrePerc));
			items.add(cetreData);
			PieData badData = new PieData();
			text = "差评";
			badData.setLabel(text + badPerc + "%");
			badData.setValue(Double.valueOf(badPerc));
			items.add(badData);
		}
		return items;
    }
    private ArrayList<ImageSpec> buildRecentItems(){
		ArrayList<ImageSpec> items = new ArrayList<ImageSpec>();
		if (productModel != null) {
			// Walks monthlyStats from its last element to its first, so the chart receives them in
			// reverse order.
			for(int i = productModel.monthlyStats.size() - 1; i >= 0; i--){
				items.add(productModel.monthlyStats.get(i));
			}
		}
		return items;
    }
	@Override
	public int getCount() {
		return 2;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
