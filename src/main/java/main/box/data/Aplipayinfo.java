package main.box.data;

/**
 * The merchant values read from assets/alipayinfo.xml: partner id, seller account and the RSA keys
 * (Base64; the private key in PKCS#8).
 */
public class Aplipayinfo {
	private String PARTNER;
	private String SELLER;
	private String RSA_PRIVATE;
	private String RSA_PUBLIC;

	public String getPARTNER() {
		return PARTNER;
	}

	public void setPARTNER(String pARTNER) {
		PARTNER = pARTNER;
	}

	public String getSELLER() {
		return SELLER;
	}

	public void setSELLER(String sELLER) {
		SELLER = sELLER;
	}

	public String getRSA_PRIVATE() {
		return RSA_PRIVATE;
	}

	public void setRSA_PRIVATE(String rSA_PRIVATE) {
		RSA_PRIVATE = rSA_PRIVATE;
	}

	public String getRSA_PUBLIC() {
		return RSA_PUBLIC;
	}

	public void setRSA_PUBLIC(String rSA_PUBLIC) {
		RSA_PUBLIC = rSA_PUBLIC;
	}
}
