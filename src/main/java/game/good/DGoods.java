package game.good;

/**
 * A product of the older billing: id, vid, name and billing code.
 */
public class DGoods {
	public String id;
	public int vid;
	public String name;
	public String code;

	/**
	 * The four values are kept as given.
	 */
	public DGoods(String id, int vid, String name, String code) {
		this.id = id;
		this.vid = vid;
		this.name = name;
		this.code = code;
	}
}
