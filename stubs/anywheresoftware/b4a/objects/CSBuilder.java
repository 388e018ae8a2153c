// Stand-in for B4A's CSBuilder: builds a styled text from nested spans.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.TypefaceSpan;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.Common;
import java.util.ArrayDeque;

public class CSBuilder extends AbsObjectWrapper<SpannableStringBuilder> {
	private final ArrayDeque<Object[]> open = new ArrayDeque<>();

	public CSBuilder Initialize() {
		setObject(new SpannableStringBuilder());
		open.clear();
		return this;
	}

	private CSBuilder push(Object span) {
		open.push(new Object[] { span, getObject().length() });
		return this;
	}

	public CSBuilder Append(CharSequence text) {
		getObject().append(text);
		return this;
	}

	public CSBuilder Color(int color) {
		return push(new ForegroundColorSpan(color));
	}

	public CSBuilder Typeface(Typeface typeface) {
		return push(new TypefaceSpan(typeface));
	}

	/** Text size in dip. */
	public CSBuilder Size(int size) {
		return push(new AbsoluteSizeSpan(size, true));
	}

	/** Moves the text by shift dip; a negative shift moves it down. */
	public CSBuilder VerticalAlign(int shift) {
		int px = -Common.DipToCurrent(shift);
		return push(new MetricAffectingSpan() {
			@Override
			public void updateMeasureState(TextPaint p) {
				p.baselineShift += px;
			}

			@Override
			public void updateDrawState(TextPaint p) {
				p.baselineShift += px;
			}
		});
	}

	/** Closes every open span, outermost first, so that an inner style wins over an outer one. */
	public CSBuilder PopAll() {
		while (!open.isEmpty()) {
			Object[] s = open.pollLast();
			getObject().setSpan(s[0], (Integer) s[1], getObject().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return this;
	}
}
