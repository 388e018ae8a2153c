/*
 * Static helpers shared by the app's screens: walking a view tree, scaling bitmaps and drawing
 * glyph icons, formatting byte counts, wrapping labels, checking URLs, starting an email intent,
 * looking up packages, making random strings, picking a scale for large screens and listing a
 * folder by modification time. The class keeps no state of its own, so the helpers can be called
 * in any order. Only _getfileslist builds the nested _filenameanddate records; the other helpers
 * work directly on the Android objects passed in.
 */
package belderia.megadownloader.mega.nz.download;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.text.TextUtils;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.TabStripViewPager;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

// The app's utility code module.
public class appUtils {
	/**
	 * One folder entry as _getfileslist returns it. TimeStr holds the last-modified time as a long
	 * in milliseconds, not as text.
	 */
	public static class _filenameanddate {
		public String filenamestr;
		public long TimeStr;
	}

	public static String _process_globals() throws Exception {
		return "";
	}

	/** The views of the tab strip: the tab captions. */
	public static List _getallviewsrecursive(BA _ba, TabStripViewPager _tabpager) throws Exception {
		List _list = new List();
		_list.Initialize();
		// Only leaf views are collected, depth first in child order. The nested ViewGroups
		// themselves are never added, so a tab made of a layout holding a label contributes only
		// the label.
		_addviews(_tabpager.getTabStrip(), _list);
		return _list;
	}

	/**
	 * Recursive walk that grows the list in place, so the caller must pass an initialized List.
	 */
	private static void _addviews(ViewGroup _parent, List _list) {
		for (int i = 0; i < _parent.getChildCount(); i++) {
			View _v = _parent.getChildAt(i);
			if (_v instanceof ViewGroup)
				_addviews((ViewGroup) _v, _list);
			else
				_list.Add(_v);
		}
	}

	/** Scales the bitmap to the width, keeping its proportions. */
	public static B4XViewWrapper.B4XBitmapWrapper _resizebitmaptowidth(BA _ba, B4XViewWrapper.B4XBitmapWrapper _bmp, int _width) throws Exception {
		Bitmap _b = _bmp.getObject();
		// The height keeps the width ratio. The long cast stops height*width from overflowing int
		// before the division, and Math.max keeps a very wide, short bitmap from scaling to zero
		// height. Example: a 200x100 bitmap scaled to width 50 gets height 100*50/200 = 25.
		int _height = Math.max(1, (int) ((long) _b.getHeight() * _width / _b.getWidth()));
		return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), Bitmap.createScaledBitmap(_b, _width, _height, true));
	}

	/** 512 gives "512 B", 1536 gives "1.50 KB". */
	public static String _formatfilesize(BA _ba, long _bytes) throws Exception {
		String[] _units = {"B", "KB", "MB", "GB", "TB"};
		int _unit = 0;
		double _size = _bytes;
		// Divides by 1024 until the size is below 1024 or the unit reaches TB, so sizes beyond
		// 1024 TB stay in TB. Example: 300000 bytes gives 300000/1024 = 292.97 KB.
		while (_size >= 1024 && _unit < _units.length - 1) {
			_size /= 1024;
			_unit++;
		}
		// Plain bytes print as a whole number. Larger units use two decimals, formatted with
		// BA.cul as the locale rather than the device default.
		return _unit == 0 ? _bytes + " B" : String.format(BA.cul, "%.2f %s", _size, _units[_unit]);
	}

	/** Lets the label wrap over at most the given number of lines. */
	public static String _serowtlines(BA _ba, LabelWrapper _lbl, int _lines) throws Exception {
		// Single-line mode has to be switched off first, because it would otherwise hold the label
		// to one line whatever setMaxLines says.
		_lbl.getObject().setSingleLine(false);
		_lbl.getObject().setMaxLines(_lines);
		_lbl.getObject().setEllipsize(TextUtils.TruncateAt.END);
		return "";
	}

	public static boolean _isvalidurl(BA _ba, String _url) throws Exception {
		// matches() tests the whole string against WEB_URL, so a URL embedded in longer text
		// returns false.
		return Patterns.WEB_URL.matcher(_url).matches();
	}

	/** Opens the email app with the subject and body; no address is known. */
	public static String _sendemail(BA _ba, String _subject, String _body) throws Exception {
		// ACTION_SENDTO with a bare mailto: URI limits the possible targets to apps that handle
		// mailto links.
		Intent _in = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		_in.putExtra(Intent.EXTRA_SUBJECT, _subject);
		_in.putExtra(Intent.EXTRA_TEXT, _body);
		Common.StartActivity(_ba, _in);
		return "";
	}

	public static String _randomstring(BA _ba, int _length) throws Exception {
		String _chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder _sb = new StringBuilder();
		// Makes a new Random on each call. The result draws from 36 lowercase letters and digits,
		// and a length of 0 or less gives an empty string.
		java.util.Random _rnd = new java.util.Random();
		for (int i = 0; i < _length; i++)
			_sb.append(_chars.charAt(_rnd.nextInt(_chars.length())));
		return _sb.toString();
	}

	public static boolean _isappinstalled(BA _ba, String _packagename) throws Exception {
		try {
			// The lookup throwing NameNotFoundException is the only signal that the package is
			// absent; the returned info is not used.
			_ba.context.getPackageManager().getPackageInfo(_packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 1 on phones; screens over seven inches get larger rows. */
	public static double _getscalefactor(BA _ba) throws Exception {
		// The comparison is strict, so a screen of exactly 7.0 inches still gets 1.0.
		return Common.GetDeviceLayoutValues(_ba).getApproximateScreenSize() > 7.0 ? 1.5 : 1.0;
	}

	/** The folder's files with their last-modified times, oldest first when _ascending, else newest first. */
	public static List _getfileslist(BA _ba, String _dir, boolean _ascending) throws Exception {
		java.util.ArrayList<_filenameanddate> _files = new java.util.ArrayList<>();
		// listFiles returns null when the path is missing or is not a folder, and that case yields
		// an empty list. Subfolders are skipped.
		java.io.File[] _all = new java.io.File(_dir).listFiles();
		if (_all != null)
			for (java.io.File f : _all)
				if (f.isFile()) {
					_filenameanddate _fd = new _filenameanddate();
					_fd.filenamestr = f.getName();
					_fd.TimeStr = f.lastModified();
					_files.add(_fd);
				}
		// Long.compare avoids overflow from subtracting times. List.sort is stable, so files with
		// equal times keep the order listFiles gave them.
		_files.sort((a, b) -> _ascending ? Long.compare(a.TimeStr, b.TimeStr) : Long.compare(b.TimeStr, a.TimeStr));
		List _list = new List();
		_list.Initialize();
		for (_filenameanddate _fd : _files)
			_list.Add(_fd);
		return _list;
	}

	/** Draws the FontAwesome glyph in the colour on a square bitmap of the size in dip. */
	public static CanvasWrapper.BitmapWrapper _createiconbitmap(BA _ba, String _glyph, float _size, int _color) throws Exception {
		// The dip size is truncated to int before conversion, so 24.9 is treated as 24 dip.
		int _px = Common.DipToCurrent((int) _size);
		Bitmap _b = Bitmap.createBitmap(_px, _px, Bitmap.Config.ARGB_8888);
		Paint _p = new Paint(Paint.ANTI_ALIAS_FLAG);
		_p.setTypeface(TypefaceWrapper.getFONTAWESOME());
		_p.setColor(_color);
		// The glyph's text size is 80% of the square's side.
		_p.setTextSize(_px * 0.8f);
		_p.setTextAlign(Paint.Align.CENTER);
		// Align.CENTER centres the glyph horizontally. Subtracting half of descent+ascent (ascent
		// is negative) moves the baseline so the glyph's vertical middle lands on the square's
		// centre.
		new Canvas(_b).drawText(_glyph, _px / 2f, _px / 2f - (_p.descent() + _p.ascent()) / 2, _p);
		return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), _b);
	}
}
