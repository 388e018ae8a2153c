// Stand-in for B4A's XUI B4XView: any view, with the XUI helpers that make panels and bitmaps.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;

public class B4XViewWrapper extends ViewWrapper<View> {
	public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
	}

	public static class XUI {
		public static B4XBitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
			return AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), Common.LoadBitmap(dir, fileName).getObject());
		}

		/**
		 * eventName is ignored here; B4A's CreatePanel raises the panel's touch events under that
		 * name.
		 */
		public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
			return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), new BALayout(ba.currentContext()));
		}
	}

	public void SetBitmap(Bitmap bitmap) {
		if (getObject() instanceof ImageView)
			((ImageView) getObject()).setImageBitmap(bitmap);
		else
			getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
	}

	public void setText(CharSequence text) {
		((TextView) getObject()).setText(text);
	}

	/**
	 * duration is ignored and the view moves at once, where B4A animates the change over duration
	 * milliseconds.
	 */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		lp.leftMargin = left;
		lp.topMargin = top;
		getObject().setLayoutParams(lp);
	}

	public void LoadLayout(String layout, BA ba) {
		LayoutBuilder.loadLayout(layout, (ViewGroup) getObject(), ba);
	}
}
