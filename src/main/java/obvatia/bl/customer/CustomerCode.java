package obvatia.bl.customer;

/** The installations whose database code changes how the program works. */
public enum CustomerCode {
	BNL("BNL"), LLG("LLG"), RFL("RFL");

	private final String code;

	CustomerCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
