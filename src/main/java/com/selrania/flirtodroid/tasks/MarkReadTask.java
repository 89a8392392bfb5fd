/*
 * Sends a flirtbomb in the background and reports only whether ServerTask recorded an error.
 */
package com.selrania.flirtodroid.tasks;

import java.util.List;

public final class MarkReadTask extends ServerTask {
	private final MarkReadListener listener;
	private final long id;
	private int index;
	private List<Long> ids;

	@Override
	protected final Object runInBackground(final Object[] params) {
		// The first constructor leaves ids null and picks the indexed send; the second sets ids
		// and picks the targeted send, even for an empty list, leaving index at 0.
		if (this.ids == null) {
			this.connection.sendFlirtbomb(this.index, this.id);
		} else {
			this.connection.sendTargettedFlirtbomb(this.id, this.ids);
		}
		return 1;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		if (this.error != null) {
			this.listener.onMarkReadError(this.error);
		} else {
			this.listener.onMarkReadDone();
		}
	}

	public MarkReadTask(final MarkReadListener listener, final int index, final long id) {
		super();
		this.listener = listener;
		this.index = index;
		this.id = id;
	}

	public MarkReadTask(MarkReadListener listener, List<Long> ids, long id) {
		super();
		this.listener = listener;
		this.ids = ids;
		this.id = id;
	}

}
