package app.view;

import android.view.View;

import app.reflect5.ClassArgs;
import app.reflect5.MethodInvoker;
import app.util.StringDecoder;

public final class ViewTagSetter {
	@ClassArgs(name = "setTagInternal", value = {int.class, Object.class})
	private static MethodInvoker<Void> setTagInternalHandle;

	static {
		// Resolves the annotated handles against View.
		StringDecoder.bind(ViewTagSetter.class, View.class);
	}

	public static void setTag(View view, int key, Integer value) {
		MethodInvoker<Void> handle = setTagInternalHandle;
		if (handle != null) {
			handle.invoke(view, new Object[]{key, value});
		}
	}

}
