package app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import app.reflect5.ClassArgs;
import app.reflect5.MethodInvoker;

public final class StringDecoder {
	/**
	 * The protected code's hidden strings are not decoded here: the text is handed back as given.
	 */
	public static String decode(String text, String key) {
		return text;
	}

	/**
	 * Resolves each static field of holder annotated with ClassArgs to the named method of target,
	 * searching target and its superclasses. A method that is not found leaves its field null.
	 */
	public static void bind(Class<?> holder, Class<?> target) {
		for (Field field : holder.getDeclaredFields()) {
			ClassArgs args = field.getAnnotation(ClassArgs.class);
			if (args == null || !Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			for (Class<?> type = target; type != null; type = type.getSuperclass()) {
				try {
					MethodInvoker<?> invoker = new MethodInvoker<>(type.getDeclaredMethod(args.name(), args.value()));
					field.setAccessible(true);
					field.set(null, invoker);
					break;
				} catch (NoSuchMethodException e) {
					// Look in the superclass.
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
