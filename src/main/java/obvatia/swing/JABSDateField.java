package obvatia.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParseException;

import javax.swing.UIManager;

import obvatia.util.ABSUtil;

/** A date field: typed in the default date format, read as a java.sql.Date. Fires "date" when the date changes. */
public class JABSDateField extends JABSTextField {
	private java.util.Date date;

	/** A new field holds today's date. */
	public JABSDateField() {
		super();
		setText(getDateFormat().format(new java.util.Date()));
		date = getDate();
		addActionListener(e -> commit());
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commit();
			}
		});
	}

	static DateFormat getDateFormat() {
		DateFormat format = ABSUtil.getDefaultDateFormat();
		format.setLenient(false);
		return format;
	}

	public void setDate(java.util.Date date) {
		setText(date == null ? "" : getDateFormat().format(date));
		commit();
	}

	/** The typed date; null when the field is empty or holds no valid date. */
	public java.util.Date getDate() {
		try {
			return getText().trim().isEmpty() ? null : getDateFormat().parse(getText().trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public java.sql.Date getSQLDate() {
		java.util.Date typed = getDate();
		return typed == null ? null : new java.sql.Date(typed.getTime());
	}

	public void clearField() {
		setDate(null);
	}

	private void commit() {
		java.util.Date old = date;
		date = getDate();
		if (date != null)
			setText(getDateFormat().format(date));
		else if (!getText().trim().isEmpty())
			UIManager.getLookAndFeel().provideErrorFeedback(this);
		firePropertyChange("date", old, date);
	}
}
