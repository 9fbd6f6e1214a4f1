/*
 * Runs the main gameplay scene. Each frame it polls keys, then advances the game logic and the
 * canvas, and handles the back key, audio and the floating button. Menu and settings input
 * replaces XVal.scene with a menu, CUI, TV guide or system scene. On TV, the arrow keys adjust the
 * auto-run delay or toggle the long-touch flag and report it in a reused toast. PostURL sends an
 * operation log when DRemberValue.HaveWeb is set.
 */
package game.scene;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;

import es7xa.rt.XInput;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import java.net.URLEncoder;

import main.box.data.DRemberValue;
import main.rbrs.OAudio;
import main.rbrs.OWeb;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

public class XSGame extends SBase {
    private Toast toast =null;
	@Override
	public void Init(){
		// -1 means the game scene is active and no CUI screen called; other scenes, such as the
		// save screen, read this to decide where to return.
		XGameValue.CUIFromIndex=-1;
		//按钮显示？
    	XGameValue.canvas.menu.setVisible(
    			XGameValue.data.System.ShowSystemMenu
    			);
    	if(XVal.isTV){
      	  XGameValue.canvas.guide.setVisible(true);
        }
    		// The floating button is created once and only for data version 104 or later, and
    		// update checks the same condition.
    		if(XGameValue.canvas.xFloatButton==null &&XGameValue.DataVersion>=104){XGameValue.canvas.xFloatButton=new XFloatButton();}
    	XInput.OnTouchLong=false;//切换到界面 重置
	}
	
	@Override
	public void update(){
		updateKey();
		if(XGameValue.logic!=null){
			XGameValue.logic.Update();
		}
		if(XGameValue.canvas!=null){
			XGameValue.canvas.Update();
		}
		// The back key exits only while no CUI screen is active.
		if(XInput.BackButton && !XGameValue.inSCui){
			OrgPlayerActivity.ExitGameHandel();
		}
		OAudio.Update();
		OrgPlayerActivity.displayBriefMemory(XVal.context);
		
    		if(XGameValue.canvas.xFloatButton!=null &&XGameValue.DataVersion>=104){XGameValue.canvas.xFloatButton.update();}
		

	}
	
	@Override
	public void dispose(){
		
	}
	public void updateKey(){
		// The menu opens only when ShowSystemMenu is set; any pending scene capture is freed
		// first.
		if((XInput.MenuButton || (XGameValue.canvas.menu.isClick()) || XInput.OnTouchKey_0) && XGameValue.data.System.ShowSystemMenu){
			XInput.clearAllKey();
			XGameValue.data.System.SEClick.Play();
            if(XGameValue.saveBitmap!=null){
                XGameValue.saveBitmap.recycle();XGameValue.saveBitmap=null;
            }
			
			// MenuIndex 0 with no CUI screens, or the value 10001, opens the built-in menu; any
			// other value opens that CUI screen.
			if(XGameValue.data.System.MenuIndex==0 && (XGameValue.data.System.Cuis==null || XGameValue.data.System.Cuis.length<=0)){
				XVal.scene=new XSMenu();
			}else if(XGameValue.data.System.MenuIndex==10001){
				XVal.scene=new XSMenu();
			}else{
				XVal.scene=new XSCUI(XGameValue.data.System.MenuIndex);
			}
			
		}
		if(XVal.isTV){//tv按钮处理
			// Each TV branch checks that the scene is still this one, so a scene set earlier in
			// the same call is not overwritten.
			if(XInput.OnTouchDownKey && XVal.scene instanceof XSGame ){
				XInput.clearAllKey();
				XVal.scene=new XSTVGuide();
			}
			if(XInput.OnTouchLeftKey && XVal.scene instanceof XSGame){
				XInput.clearAllKey();
				if(XGameValue.system.autoRun){
					// AutoWaitCount changes by 30 per press within 0 to 200, and the displayed
					// seconds come from integer division by 30, so 200 shows 6.
					XGameValue.AutoWaitCount-=30;
					if(XGameValue.AutoWaitCount<=0)XGameValue.AutoWaitCount=0;
					int seconds=XGameValue.AutoWaitCount/30;
					showTextToast("\ufffd\ufffd\ufffd\ufffd\ufffd\u0676\u023c\ufffd\ufffd\ufffd\ufffd"+(seconds)+"\ufffd\ufffd");
					
				}
				
				
				
			}else if(XInput.OnTouchRightKey && XVal.scene instanceof XSGame){
				XInput.clearAllKey();
				if(XGameValue.system.autoRun){
					XGameValue.AutoWaitCount+=30;
					if(XGameValue.AutoWaitCount>=200)XGameValue.AutoWaitCount=200;
					int seconds=XGameValue.AutoWaitCount/30;
                    showTextToast("\ufffd\ufffd\ufffd\ufffd\ufffd\u0676\u023c\ufffd\ufffd\ufffd\ufffd"+(seconds)+"\ufffd\ufffd");
				}
				
			}else if(XInput.OnTouchUpKey && XVal.scene instanceof XSGame){
				XInput.clearAllKey();
			
				// The up key toggles XInput.OnTouchLong, which Init also resets to false.
				if(!XInput.OnTouchLong){
					XInput.OnTouchLong=true;
                    showTextToast("\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u0674\u03b0\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03fc\ufffd\ufffd\u02f3\ufffd\ufffd\ufffd\ufffd");
				}else{
					XInput.OnTouchLong=false;
                    showTextToast("\ufffd\ufffd\ufffd\u0363\u05b9,\ufffd\u0674\u03b0\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03fc\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				}
			}else if(XInput.OnTouchSetting && XVal.scene instanceof XSGame){
				XInput.clearAllKey();
				XVal.scene=new XSSystem(false);
			}
		}
	}
    private void showTextToast(final String msg){
        ((Activity) XVal.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(toast==null)
                    toast=Toast.makeText(XVal.context,msg, Toast.LENGTH_SHORT);
                else
                    toast.setText(msg);
                toast.show();
            }
        });
    }
	
	/**
	 * Returns null, so it gives callers no scene capture.
	 */
	public Bitmap MakerScene(float zoom){
		return null;
	}
	
	 public static void PostURL(int op){
	    	
	    	try{
	    	// Logs the operation as an event, then requests a stats URL with the operation code,
	    	// Build.ID, the URL-encoded project name, the project guid and the version; any
	    	// exception is printed and swallowed.
	    	if(DRemberValue.HaveWeb){
	    	TCAgent.onEvent(XVal.context, DRemberValue.gameName, "操作符:"+op);
	    	String url="http://stats.example/api/oweb_log.php?"+
	    	"token="+""+
	    	"&op="+op+
	    	"&mac="+Build.ID+
	    	"&name="+URLEncoder.encode(XGameValue.data.ProjectName,"UTF-8")+
	    	"&guid="+XGameValue.data.Headr.ProjectGuid+
	    	"&version="+XGameValue.data.Headr.ProjectVersion
	    	;
	    	OWeb.GetUrl(url);
	    	}
	    	}catch(Exception e){e.printStackTrace();}
	    	
	    }
}
