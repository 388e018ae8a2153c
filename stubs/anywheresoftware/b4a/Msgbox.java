// Stand-in for B4A's runtime: modal message boxes. show() blocks the main thread in a nested
// message loop, as B4A's Msgbox does, until a button (or dismiss) gives the answer.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	private static AlertDialog current;
	private static Integer answer;

	/** The listener for the buttons of a modal dialog: the pressed button is the answer. */
	public static final DialogInterface.OnClickListener CLICK = (d, which) -> answer = which;

	public static int show(AlertDialog.Builder builder) {
		AlertDialog dialog = builder.setCancelable(false).create();
		dialog.setOnDismissListener(d -> { if (answer == null) answer = AlertDialog.BUTTON_NEUTRAL; });
		AlertDialog outer = current;
		Integer outerAnswer = answer;
		answer = null;
		current = dialog;
		dialog.show();
		while (answer == null)
			dispatch(next());
		int result = answer;
		current = outer;
		answer = outerAnswer;
		dialog.dismiss();
		return result;
	}

	/** Dismisses the open modal dialog, which then answers Cancel. */
	public static void dismiss(boolean closing) {
		if (current != null) {
			isDismissing = true;
			current.dismiss();
		}
	}

	/** Handles the messages of the main queue that are already due. */
	public static void pumpDue() {
		MessageQueue queue = Looper.myQueue();
		while (!queue.isIdle())
			dispatch(next());
	}

	private static Message next() {
		try {
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			return (Message) next.invoke(Looper.myQueue());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void dispatch(Message m) {
		if (m != null && m.getTarget() != null)
			m.getTarget().dispatchMessage(m);
	}
}
