package obvatia.swing;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.util.ABSResourceBundle;

/** Lists the nodes of a tree panel of a type: the forms that it shows, in their order. */
public class AbsTreeDialogListBuilder {
	public enum TreeDialogType {
		CONTRACT_PRODUCT("obvatia.forms.contract.JContractProductGeneral", "obvatia.forms.contract.JContractProductBilling",
				"obvatia.forms.contract.JContractProductAdditionalBilling");

		private final String[] formClassNames;

		TreeDialogType(String... formClassNames) {
			this.formClassNames = formClassNames;
		}
	}

	/** The nodes of the type, each named by the Framework_Res text under its form's class name. */
	public static List<JAbsTreeDialogPresentationObject<? extends PersistentObject>> buildList(TreeDialogType type) {
		ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
		List<JAbsTreeDialogPresentationObject<? extends PersistentObject>> list = new ArrayList<>();
		for (String formClassName : type.formClassNames)
			list.add(new JAbsTreeDialogPresentationObject<>(res.getString(formClassName.substring(formClassName.lastIndexOf('.') + 1)), formClassName));
		return list;
	}
}
