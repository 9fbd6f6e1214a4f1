/*
 * Boot scene shown before the title. Init creates the shared logic and canvas if they are absent,
 * restores purchases saved on the device, and shows a start picture only when the marker file
 * gfirst.oge does not exist yet, creating the file so later launches skip the picture. update
 * waits for a touch, or a key on TV, to close the picture, then replaces XVal.scene with the game
 * scene or the title scene.
 */
package game.scene;

import android.util.Log;

import es7xa.rt.XButton;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.canvas.CMain;
import game.interpreter.IMain;
import game.order.GamePay;

import java.io.File;
import java.io.IOException;

import main.alipay.MyUtils;
import main.box.data.DRemberValue;
import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XOStart extends SBase {

    XSprite back, start;
    boolean IsStart;
    XButton oButton;

    @Override
    public void Init() {
        if (XGameValue.logic == null)
            XGameValue.logic = new IMain();
        if (XGameValue.canvas == null)
            XGameValue.canvas = new CMain();
        String path = "system/game_start.jpg";
        // TV builds use a separate start picture.
        if (XVal.isTV) {
            path = "system/game_start_tv.jpg";
        }
        // 从本地保存的文件恢复购买数据
        RecoryBuy();

        // The marker is created right after the picture is set up; if creation fails it is only
        // logged, and the picture appears again on the next launch.
        if (!new File(DRemberValue.PathBase + "gfirst.oge").exists()) {
            start = new XSprite(OBitmap.LoadBitmapAssets(XVal.context.getResources(), path));
            start.x = 0;
            start.y = 0;
            IsStart = true;
            try {
                new File(DRemberValue.PathBase + "gfirst.oge").createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the saved purchase JSON, an "array" of objects with an int "key" and a numeric string
     * "value", and replays each positive count through GamePay. Key 68 is replayed once per unit
     * and then once more as key 74 with the full count, so key 68 with value "3" gives three
     * buySuccess(68) calls and one buySuccess(74, 3). Any other key gets a single call. An empty
     * file restores nothing.
     */
    private void RecoryBuy() {
        System.out.println("rec");
        try {
            String json = MyUtils.ReadFile();
            if (json.equals("")) {
                System.out.println("本地文件预加载:load locall file is null");
            } else {
                JSONObject obj = new JSONObject(json);
                JSONArray array = obj.getJSONArray("array");
                JSONArray arrays = array;
                for (int i = 0; i < arrays.length(); i++) {
                    JSONObject ti = arrays.getJSONObject(i);
                    int vid = ti.getInt("key");
                    int num = Integer.parseInt(ti.getString("value"));
                    if (num > 0) {
                        if (vid == 68) {
                            for (int j = 0; j < num; j++) {
                                GamePay.buySuccess(vid);
                            }
                            GamePay.buySuccess(74, num);
                        } else {
                            GamePay.buySuccess(vid);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update() {
        //首次启动时显示开始画面
        if (IsStart) {
            if (!XVal.isTV) {
                if (XInput.OnTouchDown) {
                    dispose();
                    IsStart = false;
                }
            } else {//TV版按键
                if (XInput.OnTouchKey_1 || XInput.OnTouchEnterKey) {
                    XInput.clearAllKey();
                    dispose();
                    IsStart = false;
                }
            }
        } else {
            // Reached once the start picture is closed or was never shown; replacing XVal.scene
            // hands control to the next scene.
            if (XGameValue.data.System.SkipTitle) {
                XGameValue.logic.JumpStory(XGameValue.data.System.StartStoryId);
                XVal.scene = new XSGame();
            } else {
                XVal.scene = new XSTitle(true);
            }
        }
    }

    @Override
    public void dispose() {
        // start is null when the picture was not shown this launch; the catch logs the resulting
        // exception instead of letting it escape.
        try {
            start.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WEB", e.toString());
        }
    }
}
