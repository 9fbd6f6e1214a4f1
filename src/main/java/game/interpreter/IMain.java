package game.interpreter;

import es7xa.rt.XColor;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import game.canvas.CMain;
import game.data.DEvent;
import game.data.DStory;
import game.order.GamePay;
import game.scene.XSCUI;
import game.scene.XSFile;
import game.scene.XSSystem;

import java.util.Hashtable;
import java.util.List;

import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

/**
 * Runs a story's events, or a bare event list (float buttons, custom UIs). Each Update runs events
 * until one waits (a talk, a choice, a purchase) or opens another screen.
 */
public class IMain {
	/**
	 * Set for the event lists of custom UIs and float buttons: their jumps move the story
	 * (XGameValue.logic), not the list.
	 */
	public boolean isCui;
	private DStory story;
	private List<DEvent> events;
	// pos is the next event to run; wait, when set, is the event before it, still waiting.
	private int pos;
	private DEvent wait;

	public void JumpStory(int storyId){
		DStory s=XGameValue.data.GetStory(storyId);
		// The id must exist in the data. The story is set after the list, since JumpStory(events)
		// does not touch it.
		JumpStory(s.events);
		story=s;
	}

	public void JumpStory(List<DEvent> events){
		this.events=events;
		pos=0;
		wait=null;
	}

	/**
	 * Goes back to a saved position, after CMain.LoadData. A talk there that CMain.LoadMsg shows
	 * again is waited for, not run again; any other event there (a choice) runs again.
	 */
	public void JumpStory(int storyId,int pos){
		JumpStory(storyId);
		this.pos=pos;
		// The talk here waits only if CMain.LoadMsg has put it back on show (Args not null).
		if(pos<events.size() && events.get(pos).code==101 && XGameValue.canvas.message.Args!=null){
			wait=events.get(pos);
			this.pos=pos+1;
		}
	}

	public DStory GetStory(){
		return story;
	}

	/**
	 * The event that waits (on show), else the next to run.
	 */
	public int GetPos(){
		// A talk at index 4 waiting has pos 5, so this returns 4 and a save made now reopens that
		// talk.
		return wait!=null?pos-1:pos;
	}

	public void Update(){
		if(wait!=null){
			if(IsWait())return;
			wait=null;
		}
		while(events!=null && pos<events.size()){
			// pos moves on before Run, so a jump inside Run, which sets pos to 0, is not undone,
			// and a waiting event sits at pos-1.
			if(Run(events.get(pos++)))return;
		}
	}

	public boolean IsFinish(){
		return wait==null && (events==null || pos>=events.size());
	}

	public void Dispose(){
		story=null;
		events=null;
		wait=null;
	}

	/**
	 * Returns true when the event waits or has opened another screen, so this frame runs no more.
	 */
	private boolean Run(DEvent e){
		String[] a=e.args;
		CMain c=XGameValue.canvas;
		XSprite s;
		switch(e.code){
		case 101:
			// A talk from the story is typed out and keeps the box's current fade.
			c.message.Talk(a, true, false);
			wait=e;
			return true;
		case 102:
			c.ButtonChoice.ShowChoice(Texts(a));
			wait=e;
			return true;
		case 103:
			c.TextChoice.ShowChoice(Texts(a));
			wait=e;
			return true;
		case 201:
			// a[0] is the picture slot, a[1] the file, a[2] and a[3] the place; tag keeps the path
			// the bitmap was loaded from.
			s=c.GamePicture[Int(a[0])];
			Hashtable<String,String> tag=new Hashtable<String, String>();
			tag.put("path", "Graphics/Picture/"+a[1]);
			s.setBitmap(OBitmap.LoadBitmap(tag.get("path")));
			s.x=Int(a[2]);
			s.y=Int(a[3]);
			// Also ends a fade-out (203) still running on the slot.
			s.fadeTo(1, 0);
			s.visible=true;
			s.tag=tag;
			break;
		case 202:
			s=c.GamePicture[Int(a[0])];
			s.setBitmap(null);
			s.tag=null;
			s.visible=false;
			break;
		case 203:
			c.FadeOut();
			break;
		case 301:
			XGameValue.system.BgmP="Audio/BGM/"+a[0];
			OAudio.StartBGM(XGameValue.system.BgmP, Int(a[1]));
			break;
		case 302:
			// A faded-out track is no longer the music on play that a save keeps.
			XGameValue.system.BgmP="";
			OAudio.BgmFade(Int(a[0]));
			break;
		case 303:
			XGameValue.system.BgsP="Audio/BGS/"+a[0];
			OAudio.StartBGS(XGameValue.system.BgsP, Int(a[1]));
			break;
		case 304:
			XGameValue.system.BgsP="";
			OAudio.BgsFade(Int(a[0]));
			break;
		case 305:
			OAudio.PlayerSE("Audio/SE/"+a[0], Int(a[1]));
			break;
		case 306:
			OAudio.PlayerVoice("Audio/Voice/"+a[0], Int(a[1]));
			break;
		case 401:
			c.StartShake(Int(a[0]), Int(a[1]), Int(a[2]));
			break;
		case 402:
			c.StartFlash(new XColor(a[0]), Int(a[1]));
			break;
		case 403:
			c.StartWeather(Int(a[0]));
			break;
		case 501:
			XGameValue.system.vars.SetVar(Int(a[0]), Int(a[1]));
			break;
		case 502:
			XGameValue.system.string.SetString(Int(a[0]), a[1]);
			break;
		case 601:
			Jump(Int(a[0]));
			break;
		case 701:
			// A product already bought jumps at once; otherwise the purchase starts and this event
			// waits on it.
			if(GamePay.GetCount(Int(a[0]))>0){
				Jump(Int(a[1]));
			}else{
				GamePay.Buy(Int(a[0]));
				wait=e;
				return true;
			}
			break;
		case 801:
			// A new screen takes over, so nothing more runs this frame.
			XVal.scene=new XSCUI(Int(a[0]));
			return true;
		case 802:
			XVal.scene=new XSFile(false,true);
			return true;
		case 803:
			XVal.scene=new XSFile(false,false);
			return true;
		case 804:
			XVal.scene=new XSSystem(false);
			return true;
		case 805:
			// 805 closes only when the current screen is a custom UI; either way this frame stops
			// here.
			if(XVal.scene instanceof XSCUI)((XSCUI)XVal.scene).Close();
			return true;
		}
		return false;
	}

	/**
	 * Whether the waiting event still waits; a picked choice or a paid purchase jumps here.
	 */
	private boolean IsWait(){
		switch(wait.code){
		case 101:
			return XGameValue.canvas.message.Args!=null;
		case 102:
		case 103:
			int i=wait.code==102?XGameValue.canvas.ButtonChoice.GetChoice():XGameValue.canvas.TextChoice.GetChoice();
			if(i<0)return true;
			// Story ids sit after each text: choice 1's id is args[3].
			Jump(Int(wait.args[i*2+1]));
			return false;
		case 701:
			if(GamePay.paying)return true;
			// After paying ends the story jumps only if the product was bought; otherwise it goes
			// on with the next event.
			if(GamePay.GetCount(Int(wait.args[0]))>0)Jump(Int(wait.args[1]));
			return false;
		}
		return false;
	}

	private void Jump(int storyId){
		// A float button's or custom UI's jump can come while a choice is on show; it goes with the story.
		XGameValue.canvas.ButtonChoice.CloseChoice();
		XGameValue.canvas.TextChoice.CloseChoice();
		if(isCui)
			XGameValue.logic.JumpStory(storyId);
		else
			JumpStory(storyId);
	}

	// Choice args pair each text with its story id: text, id, text, id...
	private static String[] Texts(String[] args){
		// An odd last arg has no id and is dropped.
		String[] t=new String[args.length/2];
		for(int i=0;i<t.length;i++)
			t[i]=args[i*2];
		return t;
	}

	private static int Int(String s){
		// A string that is not a whole number throws NumberFormatException.
		return Integer.parseInt(s);
	}
}
