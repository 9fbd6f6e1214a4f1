package main.rbrs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OWeb {
	/**
	 * Returns the body of a GET request, or null when the request fails.
	 */
	public static String GetUrl(String url){
		try{
			HttpURLConnection conn=(HttpURLConnection)new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if(conn.getResponseCode()!=200)return null;
			InputStream is=conn.getInputStream();
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			byte[] buf=new byte[4096];
			int n;
			while((n=is.read(buf))>0)
				out.write(buf, 0, n);
			is.close();
			return out.toString("UTF-8");
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
}
