/*
 * Holds the app's process-wide static state: the context, game name and index, storage root,
 * device info, goods lists, the Aplipayinfo object and the game's file index. BoxInit fills this
 * state in a fixed order and must come after BoxContext is assigned, since every step reads
 * resources or assets through it. Goods and the Aplipayinfo fields come from two XML assets parsed
 * with the DOM parser. A parse error is printed, and whatever was read before it is kept.
 */
package main.box.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.orange.org_player_new_alone66751.R;

import game.good.DGoods;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import main.alipay.DNewDoods;
import main.rbrs.OBitmap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DRemberValue {
	public static boolean HaveWeb=false;
	public static Context BoxContext;
	public static String gameName;
	public static String gindex;
	/**
	 * Starts as the external storage root plus a fixed folder; BoxInit then appends the gindex
	 * string and a slash.
	 */
	public static String PathBase=Environment.getExternalStorageDirectory()+"/AvgOrangeNewAloneTv/";
	public static HashMap<String,String> fileHash,dirHash;
	public static Bitmap LoadBitmap;
	public static DDeviceInfor device;
	public static boolean gameDataLack=false;
	/**
	 * True makes DGameSource read map.oge from the bundled assets; false makes it read from
	 * PathBase.
	 */
	public static boolean sourceFromAssets=true;
	public static String isTV;
	public static boolean isClear=false;
	public static DGameSource source;
	public static List<DGoods> goods_old;
	public static List<DNewDoods>  goods;
	public static Aplipayinfo aplipayinfo;
	public static void BoxInit(){
		isTV=BoxContext.getString(R.string.is_tv);
		LoadBitmap=OBitmap.LoadBitmap(BoxContext.getResources(), R.drawable.default_cover);
		// Each call appends the segment again, so BoxInit runs once per process. Static fields
		// that copy PathBase, such as SendFlower.CachePath, see the value it had when their class
		// was loaded.
		PathBase+=BoxContext.getResources().getString(R.string.org_gindex)+"/";
		fileHash=new HashMap<String, String>();
		dirHash=new HashMap<String, String>();
		// device only holds the context here; its fields stay empty until GetPhoneModel is called
		// on it.
		device=new DDeviceInfor(BoxContext);
		gameName=BoxContext.getString(R.string.app_name);
		gindex=BoxContext.getString(R.string.org_gindex);
		// The source path is taken after the gindex segment has been added, so game files are
		// looked for inside the per-game folder.
		File pathFile = new File(PathBase);    
        if (!pathFile.exists()) {    
        	pathFile.mkdirs();
        }
		GetGoods();
		Getaplipayinfo();
		source=new DGameSource(PathBase);
	}
	public static void GetGoods(){
		goods_old = new ArrayList<DGoods>();
		// The single old-style good gets gindex plus "_6" as its id.
		DGoods good_old=new DGoods(gindex+"_"+6, 6, "一夜成名n解锁全部剧情", "30000900069901");
		goods_old.add(good_old);
		goods = new ArrayList<DNewDoods>();
    	try {
			InputStream is=BoxContext.getAssets().open("OrgGoods.xml"); 
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			DocumentBuilder builder=factory.newDocumentBuilder();
			Document doc=builder.parse(is);
			// getElementsByTagName collects every good element at any depth below the root, in
			// document order.
			NodeList list =doc.getDocumentElement().getElementsByTagName("good");
			for (int i = 0; i < list.getLength(); i++) {
					Element good = (Element) list.item(i);
					NodeList goodList = good.getChildNodes();
					DNewDoods doods = new DNewDoods();
					for(int j=0;j<goodList.getLength();j++){
						//过滤换行
						if(goodList.item(j).getNodeType()==1){
							Element doodItem = (Element) goodList.item(j);
							if("name".equals(doodItem.getNodeName())){
								// An element with no text has a null first child, which throws and
								// ends the whole parse. Goods already added stay in the list, and
								// the one being built is dropped.
								doods.setName(doodItem.getFirstChild().getNodeValue());
							}
							else if("msg".equals(doodItem.getNodeName())){
								doods.setMsg(doodItem.getFirstChild().getNodeValue());
							}
							else if("minmsg".equals(doodItem.getNodeName())){
								doods.setMinmsg(doodItem.getFirstChild().getNodeValue());
							}
							else if("flower".equals(doodItem.getNodeName())){
								doods.setFlower(doodItem.getFirstChild().getNodeValue());
							}
							else if("vid".equals(doodItem.getNodeName())){
								// A non-numeric vid throws NumberFormatException and stops the
								// loop in the same way.
								doods.setVid(Integer.valueOf(doodItem.getFirstChild().getNodeValue()));
							}else if("goodsId".equals(doodItem.getNodeName())){
								doods.setGoodsId(doodItem.getFirstChild().getNodeValue());
							};
							
						}
					}
					goods.add(doods);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void Getaplipayinfo(){
		aplipayinfo = new Aplipayinfo();
	
			
			try {
				InputStream is=BoxContext.getAssets().open("alipayinfo.xml"); 
				DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
				DocumentBuilder builder=factory.newDocumentBuilder();
				Document doc = builder.parse(is);
				Element root = doc.getDocumentElement();
				// Only direct children of the root are examined. Unknown names are ignored, and a
				// repeated name overwrites the earlier value.
				NodeList list = root.getChildNodes();
				for (int i = 0; i < list.getLength(); i++) {
					if(list.item(i).getNodeType()==1){
						if("PARTNER".equals(list.item(i).getNodeName())){
							aplipayinfo.setPARTNER(list.item(i).getFirstChild().getNodeValue());
							
						}else if("SELLER".equals(list.item(i).getNodeName())){
							aplipayinfo.setSELLER(list.item(i).getFirstChild().getNodeValue());
						}else if("RSA_PRIVATE".equals(list.item(i).getNodeName())){
							aplipayinfo.setRSA_PRIVATE(list.item(i).getFirstChild().getNodeValue());
						}else if("RSA_PUBLIC".equals(list.item(i).getNodeName())){
							aplipayinfo.setRSA_PUBLIC(list.item(i).getFirstChild().getNodeValue());
						}
					}
				}
				System.out.println("DRemberValue.Getaplipayinfo()");
			} catch (Exception e) {
				e.printStackTrace();
			}
		
}

}
