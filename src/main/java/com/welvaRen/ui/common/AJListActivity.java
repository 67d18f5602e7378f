/*
 * Builds a ListView whose adapter reads m_resouces directly and makes each row through CreateCell.
 * Subclasses add resources, set the template cell class, call Reload to refresh, and override
 * OnCellClick for taps on enabled rows.
 */
package com.welvaRen.ui.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaRen.ui.cells.AJEmptyContentResource;
import com.welvaRen.ui.cells.AJLoadMoreCell;
import com.welvaRen.ui.cells.AJLoadMoreResource;

import java.util.Vector;

/**
 * A page holding a list: one row per resource (load-more rows as AJLoadMoreCell, empty-content
 * rows as their text, the rest as the template cell), then m_numExtraEmptyCells blank rows.
 */
public class AJListActivity extends AJActivity {
	protected RelativeLayout m_relativeLayout;
	protected ListView m_listView;
	protected Vector<AJResource> m_resouces = new Vector<AJResource>();
	protected int m_numExtraEmptyCells = 0;
	private Class<?> m_templateCell = null;
	private BaseAdapter m_adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_listView = new ListView(this);
		// A transparent cache hint keeps scrolling from drawing a solid color behind the rows.
		m_listView.setCacheColorHint(Color.TRANSPARENT);
		m_adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// With 5 resources and 2 extra blank rows, the list shows 7 rows, and positions 5
				// and 6 are blank.
				return m_resouces.size() + m_numExtraEmptyCells;
			}

			@Override
			public Object getItem(int position) {
				return position < m_resouces.size() ? m_resouces.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored, so every row view is built new each time it is shown.
				return CreateCell(position);
			}
		};
		m_listView.setAdapter(m_adapter);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Blank rows and disabled resources, such as empty-content rows, ignore taps.
				if (position < m_resouces.size() && m_resouces.get(position).m_isEnable) {
					OnCellClick(m_resouces.get(position), position);
				}
			}
		});
		setContentView(m_listView);
		// the list shares the content view with what the page lays out around it
		m_relativeLayout = m_contentView;
	}

	private View CreateCell(int position) {
		AJResource res = position < m_resouces.size() ? m_resouces.get(position) : null;
		if (res == null || res instanceof AJEmptyContentResource) {
			TextView text = new TextView(this);
			text.setMinHeight(80);
			text.setPadding(16, 24, 16, 24);
			text.setTextColor(Color.DKGRAY);
			if (res != null) {
				text.setText(((AJEmptyContentResource) res).m_emptyDesc);
			}
			return text;
		}
		try {
			// The template class needs a public constructor taking a Context. If no template is
			// set or it cannot be built, the failure becomes an IllegalStateException naming the
			// resource type.
			Class<?> cellClass = res instanceof AJLoadMoreResource ? AJLoadMoreCell.class : m_templateCell;
			AJCell cell = (AJCell) cellClass.getConstructor(android.content.Context.class).newInstance(this);
			cell.SetResource(res);
			return cell;
		} catch (Exception e) {
			throw new IllegalStateException("no cell for " + res.getClass().getSimpleName(), e);
		}
	}

	public void SetTemplateCells(Class<?> cellClass) {
		m_templateCell = cellClass;
	}

	public void AddResouce(AJResource res) {
		// AddResouce and ClearResources only change the vector; the list shows the change after
		// Reload.
		m_resouces.add(res);
	}

	public void ClearResources() {
		m_resouces.clear();
	}

	public void Reload() {
		Reload(true);
	}

	/** Shows the resources again; toTop scrolls back to the first row. */
	public void Reload(boolean toTop) {
		m_adapter.notifyDataSetChanged();
		if (toTop) {
			m_listView.setSelection(0);
		}
	}

	/** The row view now on screen at position, or null. */
	public View GetCellByPosition(int position) {
		// Child views cover only the visible rows, so the index is relative: with first visible
		// 10, position 12 gives child 2, and an off-screen position gives null.
		return m_listView.getChildAt(position - m_listView.getFirstVisiblePosition());
	}

	protected void OnCellClick(AJResource res, int position) {
	}
}
