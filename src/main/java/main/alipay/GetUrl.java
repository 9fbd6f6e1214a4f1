/*
 * Calls MyUtils.getURlByServer on a new thread and sends the handler message 3002 when the call
 * returns 0, otherwise 404.
 */
package main.alipay;

import android.os.Handler;

public class GetUrl {
    public static void getUrl(final Handler mhandler){
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code =MyUtils.getURlByServer();
                if(code==0){
                    mhandler.sendEmptyMessage(3002);
                }else{
                    mhandler.sendEmptyMessage(404);
                }
            }
        }).start();
    }
}
