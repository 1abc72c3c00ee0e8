/*
 * Links one user group to one general price list as a child record of that list. The list and the
 * database flag can be set but not read back here; only the user group has a getter.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.UserGroup;

/** A user group that may maintain a general price list. */
public class PriceListUserGroup extends PersistentObject implements IPOChild {
	private GeneralPriceList generalPriceList;
	private UserGroup userGroup;
	private char dbFlag;

	public void setGeneralPriceList(GeneralPriceList generalPriceList) {
		this.generalPriceList = generalPriceList;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	public void setDbFlag(char dbFlag) {
		this.dbFlag = dbFlag;
	}
}
