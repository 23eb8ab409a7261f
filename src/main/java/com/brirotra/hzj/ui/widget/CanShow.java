/*
 * Lets a popup be shown, hidden, checked for visibility and given a type.
 */
package com.brirotra.hzj.ui.widget;

public abstract interface CanShow {
	public abstract void show();

	public abstract void hide();

	public abstract boolean isShow();

	public abstract void setType(int type);
}
