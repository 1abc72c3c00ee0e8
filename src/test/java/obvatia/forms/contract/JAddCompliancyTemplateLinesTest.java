/*
 * Tests the dialog that adds compliancy template lines to the first template. The dialog shows
 * available attributes in one table and selected ones in another, and on save the selected ones
 * become lines carrying the chosen rule. The handler registered with onceShown records both lists
 * as the dialog opens, then moves one attribute each way before saving.
 */
package obvatia.forms.contract;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.forms.customer.JAddCompliancyTemplateLines;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.table.IABSTableModel;

class JAddCompliancyTemplateLinesTest {
	private JCompliancyTemplateLines form;
	private IABSTableModel lines;

	@BeforeEach
	void openForTemplate() throws Exception {
		login();
		form = new JCompliancyTemplateLines();
		form.cmbCompliancyTemplate.setSelectedIndex(0);
		lines = form.contractAttributeTable.getTableModel();
	}

	private static List<Object> names(JTable table) {
		// Column 1 of either table holds the attribute name.
		return column(table.getModel(), 1);
	}

	private static void mark(JTable table, Object name) {
		// The model row is found by name and converted to a view row, because selection works on
		// the view.
		int row = table.convertRowIndexToView(names(table).indexOf(name));
		table.setRowSelectionInterval(row, row);
	}

	@Test
	void addsTheChosenAttributesWithTheRuleAndDropsThoseMovedBack() throws Exception {
		List<List<Object>> shown = new ArrayList<>();
		onceShown(JAddCompliancyTemplateLines.class, dialog -> {
			JTable available = find(dialog, JTable.class, t -> true);
			// The second table is found by excluding the first.
			JTable selected = find(dialog, JTable.class, t -> t != available);
			shown.add(names(available));
			shown.add(names(selected));
			// Option 2 of the rule combo shows on the resulting line as "Enforced (level 2)".
			find(dialog, JABSOptionsComboBox.class, c -> true).setSelectedOption(2);
			mark(available, "Monthly invoice");
			button(dialog, ">").doClick();
			mark(selected, "Weekly delivery");
			button(dialog, "<").doClick();
			dialog.actionSave();
		});
		button(form.contractAttributeTable, "Add").doClick();
		// The lists are recorded before the moves. Afterwards only Monthly invoice is on the
		// template, stored with attribute 2073, and Weekly delivery has been moved back and
		// dropped.
		assertEquals(List.of(List.of("Barrier linen", "Monthly invoice"), List.of("Weekly delivery")), shown);
		assertEquals(1, lines.getRowCount());
		assertEquals(List.of("Billing", "Monthly invoice", "Enforced (level 2)"),
				List.of(lines.getValueAt(0, 0), lines.getValueAt(0, 1), lines.getValueAt(0, 2)));
		List stored = ProxyAppServer.getInstance().getContractMgr().genericGetAll(null, CompliancyTemplateLine.class);
		assertEquals(1, stored.size());
		assertEquals(2073, ((CompliancyTemplateLine) stored.get(0)).getContractAttribute().getID());
	}
}
