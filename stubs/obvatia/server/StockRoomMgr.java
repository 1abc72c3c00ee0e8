/*
 * Stand-in for the application server's StockRoomMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.garment.StockQuantity;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

public class StockRoomMgr extends GenericMgr {
	StockRoomMgr(AppServer server) {
		super(server);
	}

	/**
	 * The quantities for the criteria; "row" is the location's row, "productGroup_id" the product's
	 * group, and "showZeroQty" false leaves out the rows that hold nothing; the page that sc asks for.
	 */
	public ArrayList<StockQuantity> getStockQuantities(SelectionCriteria sc) throws ServerArchipelException {
		SelectionCriteria own = new SelectionCriteria();
		SelectionCriteria.ConditionObject row = null, productGroup = null, zero = null;
		for (SelectionCriteria.ConditionObject condition : sc.getConditions())
			if (condition.getField().equals("row"))
				row = condition;
			else if (condition.getField().equals("productGroup_id"))
				productGroup = condition;
			else if (condition.getField().equals("showZeroQty"))
				zero = condition;
			else
				own.addCondition(condition.getField(), condition.getOperator(), condition.getValue(), condition.getConnector());
		ArrayList<StockQuantity> result = new ArrayList<StockQuantity>();
		for (StockQuantity sq : store.getAll(StockQuantity.class, own))
			if ((row == null || row.getValue().equals(sq.getStockRoomLocation().getRow()))
					&& (productGroup == null || sq.getProduct().getProductGroup() != null
							&& productGroup.getValue().equals(sq.getProduct().getProductGroup().getID()))
					&& (zero == null || Boolean.TRUE.equals(zero.getValue())
							|| sq.getQtyNonUnique() + sq.getQtyUnique() + sq.getQtyUniqueWithModifications() != 0))
				result.add(sq);
		return Store.copy(new ArrayList<StockQuantity>(Store.page(result, sc)));
	}

	/**
	 * Books the counts: each quantity keeps its counted quantity, date and difference, and its
	 * non-unique quantity is corrected by the difference. Nothing is booked when one of them was
	 * changed or deleted since it was read.
	 */
	public void correctStockQuantities(List<StockQuantity> counted) throws ServerArchipelException {
		for (StockQuantity sq : counted) {
			StockQuantity stored = store.get(sq.getID(), StockQuantity.class);
			if (stored == null)
				throw new NoDataFoundException("StockQuantity " + sq.getID() + " does not exist");
			checkUnchanged(sq, stored);
		}
		for (StockQuantity sq : counted) {
			StockQuantity booked = Store.copy(sq);
			booked.setQtyNonUnique(sq.getQtyNonUnique() + sq.getStockDifference());
			booked.setDBFlag(' ');
			stamp(booked);
		}
	}
}
