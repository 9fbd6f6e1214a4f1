package game.scene;

import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import main.rbrs.OBitmap;

/**
 * The remote's key guide over the game (TV); any key or touch goes back to the game.
 */
public class XSTVGuide extends SBase {
	private XSprite guide;

	@Override
	public void Init(){
		guide=new XSprite(OBitmap.LoadBitmapAssets(XVal.context.getResources(), "system/tv_guide.png"));
		guide.setZ(6000);
	}

	@Override
	public void update(){
		if(XInput.OnTouchUp || XInput.BackButton || XInput.MenuButton || XInput.OnTouchSetting
				|| XInput.OnTouchUpKey || XInput.OnTouchDownKey || XInput.OnTouchLeftKey
				|| XInput.OnTouchRightKey || XInput.OnTouchEnterKey
				|| XInput.OnTouchKey_0 || XInput.OnTouchKey_1 || XInput.OnTouchKey_2 || XInput.OnTouchKey_3
				|| XInput.OnTouchKey_4 || XInput.OnTouchKey_5 || XInput.OnTouchKey_6 || XInput.OnTouchKey_7
				|| XInput.OnTouchKey_8 || XInput.OnTouchKey_9){
			// The key is used up here, so the game does not take it again next frame.
			XInput.clearAllKey();
			dispose();
			XVal.scene=new XSGame();
		}
	}

	@Override
	public void dispose(){
		guide.dispose();
	}
}
