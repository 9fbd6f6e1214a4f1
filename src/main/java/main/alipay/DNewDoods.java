/*
 * Holds one goods entry: an id number, a goods id, a name, two message texts and a flower count
 * kept as text. It is a plain bean with getters, setters and a toString.
 */
package main.alipay;

public class DNewDoods {
	public String goodsId;
	private int vid;
	private String name;
	private String msg;
	private String minmsg;
	/**
	 * Stored as text; getFlower converts it to a number on each call.
	 */
	private String flower;

	public DNewDoods() {
		super();
	}

	public DNewDoods(int vid, String pName, String pMsg, String pMinmsg, String pFlower, String goodid) {
		super();
		this.vid = vid;
		this.name = pName;
		this.msg = pMsg;
		this.minmsg = pMinmsg;
		this.flower = pFlower;
		this.goodsId = goodid;
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMinmsg() {
		return minmsg;
	}

	public void setMinmsg(String minmsg) {
		this.minmsg = minmsg;
	}

	public int getFlower() {

		// Integer.valueOf throws NumberFormatException when flower is null or not a decimal
		// integer; the result is unboxed to int.
		return Integer.valueOf(flower);
	}

	public void setFlower(String flower) {
		this.flower = flower;
	}

	@Override
	public String toString() {
		return "DNewDoods [vid=" + vid + ", name=" + name + ", msg=" + msg + ", minmsg=" + minmsg + ", flower=" + flower + ", goodsId=" + goodsId + "]";
	}

}
