/*
 * Base list adapter that adds only a public context field for subclasses to set.
 */
package com.cyrara.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类
 */
public abstract class AdapterBase extends BaseAdapter {
	public Context context;
}
