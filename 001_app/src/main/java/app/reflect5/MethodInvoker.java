package app.reflect5;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls one resolved method on a receiver.
 */
public final class MethodInvoker<T> {
	private final Method method;

	public MethodInvoker(Method method) {
		method.setAccessible(true);
		this.method = method;
	}

	@SuppressWarnings("unchecked")
	public T invoke(Object receiver, Object[] args) {
		try {
			return (T) method.invoke(receiver, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}
