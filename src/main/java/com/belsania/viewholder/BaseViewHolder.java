/*
 * Base for the holders here: it keeps the context and root view and lets subclasses look up child
 * views by id.
 */
package com.belsania.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
	private final String tag = "BaseViewHolder";

	protected Context context = null;
	protected View rootView = null;

	public BaseViewHolder(Context context,View rootView) {
		super(rootView);
		this.context = context;
		this.rootView = rootView;
	}

	/**
	 * Unchecked cast: a mismatched id fails with ClassCastException only at the caller's
	 * assignment, and a missing id returns null.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return ((T) rootView.findViewById(id));
	}
}
