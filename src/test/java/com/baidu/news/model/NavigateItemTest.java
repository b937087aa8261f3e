/*
 * Checks that a channel item written to a Parcel and read back through CREATOR equals the original
 * and keeps its disabled flag.
 */
package com.baidu.news.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigateItemTest {

	@Test
	public void channelSurvivesParcel() {
		NavigateItem item = new NavigateItem(7, "Sports", false);
		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		// Writing leaves the position at the end, so it is rewound before the read.
		parcel.setDataPosition(0);
		NavigateItem copy = NavigateItem.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals(item, copy);
		assertFalse(copy.enabled);
	}
}
