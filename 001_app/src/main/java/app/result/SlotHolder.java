package app.result;

public final class SlotHolder<T> {
	public int index;

	public final Object lock = new Object();
	public final Object[] slots = new Object[3];

}
