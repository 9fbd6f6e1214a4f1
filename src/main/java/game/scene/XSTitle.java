/*
 * Runs the title scene. Init clears the canvas, stops sound effects, background sound and voice,
 * then shows either a logo or the title screen. With a logo, update counts down waitFrames while
 * the logo fades in, then starts the fade-out, and at the next zero builds the title with
 * StartNormal. Once waitFrames is zero, update polls the buttons each frame and sends a click to
 * buttonClick, which disposes this scene and sets XVal.scene to the next one. On TV, the isMoved
 * flag marks one selected button, and updateTvKey moves or activates it.
 */
package game.scene;

import android.util.Log;

import es7xa.rt.XButton;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.data.DButton;
import game.data.DGameVariables;
import game.data.DTitle;

import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

public class XSTitle extends SBase{

    /**
     * Set only by Bulid; Init reads it to decide on the logo, and StartNormal reads it to decide
     * whether the BGM starts.
     */
    private boolean isRun;
    private DTitle data;
    private XSprite bg, logo;
    private boolean toTitle;
    private boolean logoEnd;
    /**
     * 30 on the logo path, where it sets both the fade length and the countdown.
     */
    private int fadeFrames;
    /**
     * While above zero, update does nothing but decrement it, so buttons and TV keys are ignored
     * until the current fade ends.
     */
    private int waitFrames;
    /**
     * Slot i matches data.buttons[i]; a slot stays null when its button lacks either image.
     */
    private XButton[] buttons;


    // 构造方法
    public XSTitle(boolean IsRun) {
        super(IsRun);
    }

    // 原始构造方法
    @Override
    public void Bulid(Object arg) {
        isRun = (boolean) arg;
    }

    @Override
    public void Init() {
        //===删除所有背景图和文字===
        if (XGameValue.canvas != null) XGameValue.canvas.Clear();
        //===获取数据===
        data = XGameValue.data.System.Title;
        //===停止所有音频===
        OAudio.StopSE();
        OAudio.StopBGS();
        OAudio.StopVoice();
        Log.d("isrun", isRun + "");
        //===启用LOGO时===
        if (data.showLogo && data.logoImage.name.length() > 0 && isRun) {
            fadeFrames = 30;
            StartLogo();
        }
        else {
            fadeFrames = 15;
            StartNormal();
        }
    }

    // LOGO淡入
    private void StartLogo() {
        logo=new XSprite(OBitmap.LoadBitmap("Graphics/UI/" + data.logoImage));
        logo.x = 0;
        logo.y = 0;
        logo.opacity = 0;
        // The countdown equals the fade length, so update waits the full 30 frames of fade-in
        // before it calls fadeOutLogo.
        logo.fadeTo(1F, fadeFrames);
        waitFrames = fadeFrames;
    }

    // 显示标题画面
    private void StartNormal() {
        toTitle = false;
        bg = new XSprite(OBitmap.LoadBitmap("Graphics/Background/"+data.titleImage));
        // 按钮初始化
        buttons = new XButton[data.buttons.length];
        // Slot i gets tag types[i], so a button's position in data.buttons decides its action; a
        // seventh slot with both images would throw ArrayIndexOutOfBoundsException here.
        String types[]={"NewGame", "LoadGame", "CG", "BGM", "Setting","Exit"};
        for (int i = 0; i < buttons.length; i++) {
            // data.buttons[i].index picks the shared button definition that holds the images.
            DButton b = XGameValue.data.System.Buttons[data.buttons[i].index];
            if (b.image01.IsNil() == false && b.image02.IsNil() == false) {
                buttons[i] = new XButton(
                        OBitmap.LoadBitmap("Graphics/Button/" + b.image01),
                        OBitmap.LoadBitmap("Graphics/Button/" + b.image02),
                        "", null, false, false,
                        XGameValue.data.System.textYype,
                        XGameValue.data.System.teShadowColor);
                buttons[i].setX(data.buttons[i].x);
                buttons[i].setY(data.buttons[i].y);
                buttons[i].setVisible(true);
                buttons[i].tag=types[i];
            }
        }
        // On TV, NewGame starts selected and every other button is cleared, so the direction keys
        // have a starting point.
        for(int i=0;i<buttons.length;i++){
            if(XVal.isTV&&buttons[i]!=null){
                if(buttons[i].tag.equals("NewGame")){

                    buttons[i].isMoved=true;
                }else {

                    buttons[i].isMoved=false;
                }
            }
        }
        //===播放BGM===
        if (data.bgm.FileName.IsNil() == false) {
            if (isRun)
                OAudio.StartBGM("Audio/BGM/" + data.bgm.FileName.name,
                        data.bgm.Volume);
        } else {
            OAudio.StopBGM();
        }
    }

    @Override
    public void update() {
        //===检测返回键===
       if (XInput.BackButton) {
            // Checked every frame, even during the logo countdown.
            OrgPlayerActivity.ExitGameHandel();
        }
        //===检测LOGO是否要显示结束===
        if (waitFrames > 0) {
            waitFrames--;
        } else {
            // The first time the countdown ends, fadeOutLogo starts the fade-out and resets
            // waitFrames. At the next zero, with toTitle and logoEnd both set, the title is built.
            // StartNormal clears toTitle, so the title is built only once. When no logo was shown,
            // fadeOutLogo returns early and no new title is built here.
            if (!toTitle || !logoEnd) fadeOutLogo();
            else StartNormal();
            //===检测全部按钮===

            if (buttons != null)
                for (XButton b : buttons) {
                    if (b != null) {
                        b.update();
                        if (b.isClick()) {
                            // In two-click mode, the first click only selects a button, and a
                            // click on the already selected button activates it.
                            if(XGameValue.IsButtonTwice){
                                if(b.isMoved){
                                    XGameValue.data.System.SEClick.Play();
                                    buttonClick(b);
                                }else {
                                    // 第一次点击只选中按钮
                                    b.isMoved=true;
                                    // Clears the selection on every other slot; the try/catch lets
                                    // the loop step over null slots.
                                    for(int i=0;i<buttons.length;i++){
                                        if(buttons[i]!=b){
                                            try {

                                                buttons[i].isMoved=false;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // Only selected, not activated, so the remaining buttons are
                                    // still checked this frame.
                                    continue;
                                }
                            }else {
                                XGameValue.data.System.SEClick.Play();
                                buttonClick(b);
                            }


                            // The scene was just disposed and replaced, so the rest of this frame,
                            // including TV keys, is skipped.
                            return;
                        }
                    }
                }
            // Reached only when no button was activated this frame.
            if(XVal.isTV){

                try {
                    this.updateTvKey();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 按钮被单击时
    public void buttonClick(XButton b) {
        if (b.tag.equals("NewGame")) {
            //===新的游戏===
            XSGame.PostURL(4002);
            XGameValue.system.vars = new DGameVariables();
            XGameValue.logic.JumpStory(XGameValue.data.System.StartStoryId);
            // Disposes before XVal.scene is replaced, so this scene's sprites are released before
            // the game scene takes over.
            dispose();
            XVal.scene = new XSGame();
            OAudio.BgmFade(2);
        } else if (b.tag.equals("LoadGame")) {
            //===读入游戏===
            dispose();
            XVal.scene = new XSFile(true, false);
        } else if (b.tag.equals("CG")) {
            //===CG画廊===
            dispose();
            XVal.scene = new XSCG(true);
        } else if (b.tag.equals("BGM")) {
            //===BGM鉴赏===
            dispose();
            XVal.scene = new XSBGM(true);
        } else if (b.tag.equals("Setting")) {
            //===系统设定===
            dispose();
            XVal.scene = new XSSystem(true);
        } else if (b.tag.equals("Exit")) {
            // Exit leaves the scene undisposed and hands off to the activity.
            OrgPlayerActivity.ExitGame();
        }
    }

    // 淡出LOGO
    public void fadeOutLogo() {
        // This runs once: logoEnd and toTitle stay set after the first call.
        if (!data.showLogo || logoEnd || toTitle) return;
        // logo is null unless StartLogo ran, so on that path both flags stay false.
        if (logo != null) {
            logo.fadeTo(0, fadeFrames);
            waitFrames = fadeFrames;
            toTitle = true;
            logoEnd = true;
        }
    }

    @Override
    public void dispose() {
        // Releases the sprites but leaves the fields set.
        if (logo != null) logo.dispose();
        if (bg != null) bg.dispose();
        if (buttons != null) {
            for (XButton b : buttons)
                if (b!=null) b.dispose();
        }
    }

    /**
     * Handles three key groups in turn: Enter or 1 activates the selected button, Left or Up moves
     * the selection to the previous non-null slot, and Right or Down moves it to the next. Each
     * group calls clearAllKey first, so one press acts only once.
     */
    public void updateTvKey() {
        if (XVal.isTV) {
            if (XInput.OnTouchEnterKey != true
                    && XInput.OnTouchKey_1 != true ) {

            } else {
                XInput.clearAllKey();
                // enter
                if (buttons != null) {
                    if (buttons.length != 0) {
                        for (int i = 0; i < buttons.length; i++) {
                            if (buttons[i] != null)
                                try {

                                    if (buttons[i].isMoved) {
                                        // Unlike a touch click in update, this path plays no click
                                        // sound.
                                        buttonClick(buttons[i]);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                        }
                    }
                }
            }
            if (XInput.OnTouchLeftKey != true
                    && XInput.OnTouchUpKey != true ) {

            } else {
                XInput.clearAllKey();
                // left
                for (int i = 0; i < buttons.length; i++) {
                    if (buttons[i] != null)
                        try {

                            if (buttons[i].isMoved) {
                                buttons[i].isMoved = false;
                                // Walks backward and wraps. With three buttons and slot 0
                                // selected, j starts at -1, is reset to 2, and slot 2 becomes
                                // selected. If every other slot is null, the walk comes back to i,
                                // which is reselected.
                                for (int j = i - 1;; j--) {
                                    if (j < 0 || j >= buttons.length)
                                        j = buttons.length - 1;
                                    if (buttons[j] != null) {
                                        buttons[j].isMoved = true;
                                        break;
                                    }
                                }
                                // Without this break, a wrap to a later slot would be seen again
                                // by the outer loop and moved a second time.
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                }
            }
            if (XInput.OnTouchRightKey != true
                    && XInput.OnTouchDownKey != true ) {

            } else {
                XInput.clearAllKey();
                // right
                for (int i = 0; i < buttons.length; i++) {
                    if (buttons[i] != null)
                        try {

                            if (buttons[i].isMoved) {
                                buttons[i].isMoved = false;
                                // Walks forward and wraps to 0. With three buttons and slot 2
                                // selected, j becomes 3, is reset to 0, and slot 0 is selected.
                                for (int j = i + 1;; j++) {

                                    if (j < 0 || j >= buttons.length)
                                        j = 0;

                                    if (buttons[j] != null) {
                                        buttons[j].isMoved = true;
                                        break;
                                    }
                                }

                                // Leaves the method at once; continuing would reach the newly
                                // selected later slot and move the selection again.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
        }
    }

}// end Class
