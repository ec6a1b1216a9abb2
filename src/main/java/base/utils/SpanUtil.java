/*
 * Sets a color or style span from startIndex to endIndex. The inclusive-exclusive flag makes text
 * inserted at the start join the span, while text inserted at the end stays outside.
 */
package base.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpanUtil {

	public static void setForegroundColor(SpannableString value, int color, int startIndex, int
			endIndex) {
		value.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable
				.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	public static void setStyle(SpannableString value, int style, int startIndex, int endIndex) {
		value.setSpan(new StyleSpan(style), startIndex, endIndex, Spannable
				.SPAN_INCLUSIVE_EXCLUSIVE);
	}
}
