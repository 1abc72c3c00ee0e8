package obvatia.bl;

/** A child object saved together with its parent; its DB flag tells the server what to do with it ('I' insert, ...). */
public interface IPOChild {
	void setDbFlag(char dbFlag);
}
