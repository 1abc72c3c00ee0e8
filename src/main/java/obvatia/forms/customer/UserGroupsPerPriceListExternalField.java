/*
 * Shows the user groups linked to a general price list as comma-separated text, with a "..."
 * button that opens a checkbox list of all user groups. setGeneralPriceList must be called before
 * the button is used. Confirming the choice replaces the list's PriceListUserGroup links with the
 * ticked ones. Existing links are reused, and new ones are flagged 'I' for insert. The text is
 * then refreshed and the owning form is told something changed.
 */
package obvatia.forms.customer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.StringJoiner;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.PriceListUserGroup;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** The user groups that may maintain a general price list: shown, and chosen with the button. */
public class UserGroupsPerPriceListExternalField extends JPanel {
	private final JABSRedisplayField txtGroups = new JABSRedisplayField();
	private final JButton btnChoose = new JButton("...");
	private final Component parent;
	private final JABSPresentationObject form;
	private GeneralPriceList generalPriceList;

	public UserGroupsPerPriceListExternalField(Component parent, JABSPresentationObject form) {
		super(new BorderLayout());
		this.parent = parent;
		this.form = form;
		btnChoose.addActionListener(e -> chooseGroups());
		add(txtGroups, BorderLayout.CENTER);
		add(btnChoose, BorderLayout.EAST);
	}

	public void setGeneralPriceList(GeneralPriceList generalPriceList) {
		this.generalPriceList = generalPriceList;
		txtGroups.setText(getText());
	}

	/** The groups' descriptions; "?" for none. */
	public String getText() {
		StringJoiner text = new StringJoiner(", ");
		// A missing list and a missing link collection both end in "?". For example, groups
		// described "Sales" and "Admin" give "Sales, Admin".
		if (generalPriceList != null && generalPriceList.getAllUserGroupsPerPriceList() != null)
			for (Object group : generalPriceList.getAllUserGroupsPerPriceList())
				text.add(((PriceListUserGroup) group).getUserGroup().getDescription());
		// With no prefix or suffix, the joiner's length is 0 only when nothing was added.
		return text.length() == 0 ? "?" : text.toString();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The button is switched along with the panel, because enabling the panel alone does not
		// reach its child components.
		btnChoose.setEnabled(enabled);
	}

	/** Lets the user tick the groups; kept groups stay as they are, new ones are inserted. */
	private void chooseGroups() {
		try {
			ArrayList<UserGroup> groups = ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll(null, UserGroup.class);
			// A null link collection is treated as empty.
			ArrayList current = generalPriceList.getAllUserGroupsPerPriceList() == null ? new ArrayList() : generalPriceList.getAllUserGroupsPerPriceList();
			JPanel choices = new JPanel(new GridLayout(0, 1));
			// There is one checkbox per group, in the groups' order, ticked when the group is
			// already linked. The loop below relies on checkbox index i matching groups index i.
			for (UserGroup group : groups)
				choices.add(new JCheckBox(group.getDescription(), find(current, group) != null));
			// Cancel or closing the dialog returns here and leaves the links unchanged.
			if (JOptionPane.showConfirmDialog(parent, choices, ABSResourceBundle.getBundle("GeneralPriceList_Res").getString("cbOnlyMaintainBy_Text"),
					JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				return;
			ArrayList chosen = new ArrayList();
			for (int i = 0; i < groups.size(); i++)
				if (((JCheckBox) choices.getComponent(i)).isSelected()) {
					// A ticked group that is already linked keeps its existing link object.
					// Unticked groups are simply left out of the new list.
					PriceListUserGroup link = find(current, groups.get(i));
					if (link == null) {
						link = new PriceListUserGroup();
						link.setGeneralPriceList(generalPriceList);
						link.setUserGroup(groups.get(i));
						// 'I' marks the new link for insertion.
						link.setDbFlag('I');
					}
					chosen.add(link);
				}
			generalPriceList.setAllUserGroupsPerPriceList(chosen);
			txtGroups.setText(getText());
			// This marks the form as changed, so the new links are handled as an edit.
			form.setSomethingChanged(true);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * A linear search comparing each link's UserGroup with equals. It returns null when the group
	 * is not linked.
	 */
	private static PriceListUserGroup find(ArrayList links, UserGroup group) {
		for (Object link : links)
			if (((PriceListUserGroup) link).getUserGroup().equals(group))
				return (PriceListUserGroup) link;
		return null;
	}
}
