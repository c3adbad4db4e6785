/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.datatype.BmobDate): a date column, kept and given back as
 * yyyy-MM-dd HH:mm:ss.
 */
package cn.bmob.v3.datatype;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BmobDate implements Serializable {
	private final String date;

	public BmobDate(Date date) {
		this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}

	public String getDate() {
		return date;
	}
}
