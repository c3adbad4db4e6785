/*
 * Checks, under Robolectric, that SupportFuWuAdapter shows each service string as one TextView row
 * and rebinds a row it is handed back.
 */
package com.fenvino.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SupportFuWuAdapterTest {

	@Test
	public void eachServiceIsARowOfItsLayout() {
		ArrayList<String> services = new ArrayList<String>(Arrays.asList("包邮", "七天退换"));
		SupportFuWuAdapter adapter = new SupportFuWuAdapter(RuntimeEnvironment.getApplication(), services);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// With no view to recycle, position 1 must give a fresh row holding the second service.
		TextView row = (TextView) adapter.getView(1, null, parent);
		assertEquals("七天退换", row.getText().toString());
		// Passing the row back as convertView must return that same object, now showing position
		// 0's text.
		assertEquals(row, adapter.getView(0, row, parent));
		assertEquals("包邮", row.getText().toString());
	}
}
