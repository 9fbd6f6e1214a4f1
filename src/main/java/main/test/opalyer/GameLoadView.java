package main.test.opalyer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import es7xa.rt.XVal;

import game.data.DGameData;
import game.data.DGameSystem;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import main.box.data.DFileData;
import main.box.data.DRemberValue;
import main.rbrs.OFont;
import main.rbrs.XGameValue;

/**
 * The loading dialog's view. A worker thread copies each indexed game file that is missing on
 * disk (or of another size) out of assets game/data.oge, loads the game and calls the finish
 * event; the view shows the load picture with the progress.
 */
public class GameLoadView extends View {
	public interface OnLoadFinish {
		void OnFinish();
	}

	private OnLoadFinish finish;
	private Paint paint=new Paint();
	private int done,count=1;

	public GameLoadView(Context context){
		super(context);
	}

	/**
	 * Sets the finish event and starts the loading thread.
	 */
	public void SetFinishEvent(OnLoadFinish e){
		finish=e;
		new Thread(new Runnable() {
			public void run() {
				Load();
			}
		}).start();
	}

	private void Load(){
		try{
			List<DFileData> files=DRemberValue.source.files;
			count=Math.max(1, files.size());
			// The packer writes the files in order, so one pass through data.oge reaches each start.
			DataInputStream in=new DataInputStream(getContext().getAssets().open("game/data.oge"));
			int pos=0;
			boolean font=false;
			for(DFileData f:files){
				File file=new File(DRemberValue.PathBase+f.fileName+"0");
				if(!file.exists() || file.length()!=f.fileSize){
					in.skipBytes(f.startPos-pos);
					byte[] b=new byte[f.fileSize];
					in.readFully(b);
					pos=f.startPos+f.fileSize;
					file.getParentFile().mkdirs();
					FileOutputStream out=new FileOutputStream(file);
					out.write(b);
					out.close();
				}
				if(f.fileName.startsWith("Graphics/Font/"))font=true;
				done++;
				postInvalidate();
			}
			in.close();
			XGameValue.GamePath=DRemberValue.PathBase;
			XGameValue.fileurl=getContext().getFilesDir().getPath();
			XGameValue.data=DGameData.Load(XGameValue.GamePath);
			XGameValue.DataVersion=XGameValue.data.version;
			XGameValue.system=new DGameSystem();
			XVal.IsUserBitmapFont=XGameValue.IsUserBitmapFont=font;
			if(font)XGameValue.font=new OFont();
			if(finish!=null)finish.OnFinish();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas){
		int w=getWidth(),h=getHeight();
		if(DRemberValue.LoadBitmap!=null)
			canvas.drawBitmap(DRemberValue.LoadBitmap, null, new Rect(0, 0, w, h), paint);
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(w/10, h*9/10, w*9/10, h*9/10+12, paint);
		paint.setColor(Color.WHITE);
		canvas.drawRect(w/10, h*9/10, w/10+w*8/10*done/count, h*9/10+12, paint);
	}

	public void Dispose(){
		finish=null;
	}
}
