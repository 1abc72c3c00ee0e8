package obvatia.bl.customer;

import java.sql.Date;

/** A price that discounts belong to: they must start within its active period. */
public interface IPriceParent {
	Date getDateActive();

	Date getDateInactive();
}
