/*
 * Runs the system settings screen. Init builds a background, close and title buttons, paired check
 * boxes for auto mode and window mode, and volume bars for BGM, SE and voice; each of these except
 * the two buttons appears only when the settings data enables it. update runs each frame: button
 * clicks are handled first and, if there are none, check-box taps, bar drags, the back key and TV
 * remote keys. Box and bar changes write into XGameValue.system and the OAudio volumes. Hidden
 * controls are left out of their lists, so the auto pair and BGM bar sit at index 0 when shown,
 * while winIndex, seIndex and voiceIndex record where the rest landed. Closing or leaving for the
 * title disposes every sprite and replaces XVal.scene.
 */
package game.scene;

import android.graphics.Bitmap;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XCheck;
import es7xa.rt.XInput;
import es7xa.rt.XScrollbar;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.data.DButtonIndex;
import game.data.DSetting;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.OAudio;
import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

/**
 * A scene that can be opened from the title screen or from inside the game; the difference decides
 * the backdrop, the message box fade and which scene it returns to.
 */
public class XSSystem extends SBase {


    /**
     * True when opened from the title; it picks tempTitle over the message box fade in Init and
     * dispose, and the scene CmdClose goes back to.
     */
    private boolean isTitle;

    /**
     * Index 0 is close and index 1 is title; updateSelect relies on this order.
     */
    private XButton[] buttons;
    private List<XCheck> checks;
    private List<XScrollbar> bars;
    // Where the window pair and the SE and voice bars sit in their lists; hidden ones shift them.
    private int winIndex, seIndex, voiceIndex;

    /**
     * Never null after Init, because an empty image name falls back to a 1x1 bitmap, so dispose
     * can always release it.
     */
    private XSprite backImage;
    /**
     * Only created in title mode, and dispose only touches it then.
     */
    private XSprite tempTitle;

    private DSetting data;

    /**
     * The flag also reaches the base class, while the field itself is set in Bulid.
     */
    public XSSystem(boolean isTitle) {
        super(isTitle);
    }

    @Override
    public void Bulid(Object input) {
        // The cast unboxes a Boolean, so any other object throws ClassCastException and null
        // throws NullPointerException.
        isTitle = (boolean) input;
    }

    /**
     * The TV selection frame; it stays null on other devices, and updateSelect and updateTvKeyD
     * are only reached with it set.
     */
    private XSprite select;
    /**
     * The order here is the row order for selectType, and it matches the flags in hasRow.
     */
    private String[] tags;

    @Override
    public void Init() {
        //播放SE
        XGameValue.data.System.SEClick.Play();
        // Only TV builds the tags and the selection frame.
        if (XVal.isTV) {
            tags = new String[]{"win", "auto", "bgm", "se", "voice", "title", "close"};
            // The copy is a mutable ARGB_8888 bitmap, separate from the loaded asset.
            select = new XSprite(OBitmap.LoadBitmapAssets(XVal.context.getResources(), "system/select.png").copy(Bitmap.Config.ARGB_8888, true));
            select.tag = tags[selectType];
            // Z 6200 puts the frame above the backdrop at 6000 but below the controls at 6500, so
            // it shows behind the highlighted control.
            select.setZ(6200);
        }
        //加载背景
        if (isTitle) {
            tempTitle = new XSprite(OBitmap.LoadBitmap("Graphics/Background/" + XGameValue.data.System.Title.titleImage));
            // Z 5999 keeps the title picture just under the settings backdrop at 6000.
            tempTitle.setZ(5999);
        } else {
            // The in-game message box is faded out here and faded back in by dispose.
            XGameValue.canvas.message.MsgboxFadeOut();
        }
        data = XGameValue.data.System.Setting;
        //加载 System 背景图
        if (data.BackImage.name.length() > 0)
            backImage = new XSprite(OBitmap.LoadBitmap("Graphics/UI/" + data.BackImage));
        else
            backImage = new XSprite(XBitmap.CBitmap(1, 1));
        // Layering from back to front is title picture, backdrop, selection frame, then every
        // button, box and bar.
        backImage.setZ(6000);
        //加载所有按钮
        buttons = new XButton[]{SetButton(data.CloseButton, "cmdClose"), SetButton(data.TitleButton, "cmdTitle")};
        //加载检查
        checks = new ArrayList<XCheck>();
        if (data.ShowAuto) {
            // Each box starts from the stored autoRun flag, so exactly one of the pair is ticked.
            checks.add(SetCheck(data.AutoOn, "cmdAutoOn", XGameValue.system.autoRun));
            checks.add(SetCheck(data.AutoOFF, "cmdAutoOff", !XGameValue.system.autoRun));
        }
        // winIndex is 2 when the auto pair was added and 0 otherwise.
        winIndex = checks.size();
        if (data.ShowFull) {
            // The full box always starts ticked and the window box unticked, whatever mode is
            // current.
            checks.add(SetCheck(data.FullButton, "cmdFull", true));
            checks.add(SetCheck(data.WinButton, "cmdWin", false));
        }

        //加载进度条
        bars = new ArrayList<XScrollbar>();
        // Each bar starts at its stored system volume; BarNone and BarMove are turned into strings
        // to build the image paths.
        if (data.ShowBGM)
            bars.add(
                    SetBar(
                            data.BarNone + "",
                            data.BarMove + "",
                            "cmdBGM",
                            XGameValue.system.BgmV,
                            data.BGMX,
                            data.BGMY
                    )
            );

        // seIndex is 1 when the BGM bar exists and 0 otherwise.
        seIndex = bars.size();
        if (data.ShowSE)
            bars.add(
                    SetBar(
                            data.BarNone + "",
                            data.BarMove + "",
                            "cmdSE",
                            XGameValue.system.SeV,
                            data.SEX,
                            data.SEY
                    )
            );

        // For example, with BGM hidden and SE shown, voiceIndex is 1.
        voiceIndex = bars.size();
        if (data.ShowVoice)
            bars.add(
                    SetBar(
                            data.BarNone + "",
                            data.BarMove + "",
                            "cmdVoice",
                            XGameValue.system.VoiceV,
                            data.VoiceX,
                            data.VoiceY
                    )
            );

        //设置选项关系
        SetOtherCheck();

        // the selection frame only exists on TV, and starts on the first row that is shown
        if (select != null) {
            while (!hasRow(selectType)) selectType++;
            // The loop above always stops, because rows 5 and 6 (title and close) are always
            // present.
            select.tag = tags[selectType];
            updateSelect();
        }
    }

    /**
     * 设置按钮 解析索引数据转为图片 并得到对应坐标
     */
    public XButton SetButton(DButtonIndex button, String cmd) {
        // Both images come from the Buttons table entry at button.index, so an index past the
        // table's end throws here. The button is built with empty text.
        XButton b = new XButton(
                OBitmap.LoadBitmap("Graphics/Button/" + XGameValue.data.System.Buttons[button.index].image01),
                OBitmap.LoadBitmap("Graphics/Button/" + XGameValue.data.System.Buttons[button.index].image02),
                "", null, false,
                true, XGameValue.data.System.textYype,
                XGameValue.data.System.teShadowColor
        );
        // Position comes straight from the settings data, and updateSelect reads the same x and y
        // to place the frame.
        b.setX(button.x);
        b.setY(button.y);
        b.setVisible(true);
        // All controls share z 6500, so they draw above the backdrop and the selection frame.
        b.setZ(6500);
        // The tag is the key updateButton matches to pick CmdClose or CmdTitle.
        b.tag = cmd;
        return b;
    }

    /**
     * 设置进度条
     */
    public XScrollbar SetBar(String imageA, String imageB,
                             String cmd,
                             int value,
                             int x, int y) {
        // The 100 passed here matches the 0..100 range the TV keys clamp the value to.
        XScrollbar b = new XScrollbar(
                OBitmap.LoadBitmap("Graphics/UI/" + imageA),
                OBitmap.LoadBitmap("Graphics/UI/" + imageB),
                value,
                100
        );
        // x and y are the same BGMX/SEX/VoiceX values updateSelect uses to place the frame over
        // this bar.
        b.setX(x);
        b.setY(y);
        b.SetVisible(true);
        b.setZ(6500);
        // updateBar matches this tag to pick CmdBGM, CmdSe or CmdVoice.
        b.tag = cmd;
        return b;
    }

    /**
     * 设置检查框
     */
    public XCheck SetCheck(DButtonIndex check, String cmd, boolean selected) {
        // Images are taken from the Buttons table as in SetButton, and the starting ticked state
        // is the selected argument.
        XCheck c = new XCheck(
                OBitmap.LoadBitmap("Graphics/Button/" + XGameValue.data.System.Buttons[check.index].image01),
                OBitmap.LoadBitmap("Graphics/Button/" + XGameValue.data.System.Buttons[check.index].image02),
                selected
        );
        c.setX(check.x);
        c.setY(check.y);
        c.setVisible(true);
        c.setZ(6500);
        // Only the auto tags lead to a command in updateCheck; the window pair just flips its
        // boxes.
        c.tag = cmd;
        return c;
    }

    /**
     * Links each box of a shown pair to its partner; it reads winIndex, so it must run after Init
     * has set that value.
     */
    public void SetOtherCheck() {
        if (data.ShowAuto) {
            // Auto on and off are added first and the window pair second, at winIndex, which is 0
            // when ShowAuto is false.
            checks.get(0).setOtherCheck(checks.get(1));
            checks.get(1).setOtherCheck(checks.get(0));
        }

        if (data.ShowFull) {
            // With ShowAuto off this links checks 0 and 1, which are then the window pair.
            checks.get(winIndex).setOtherCheck(checks.get(winIndex + 1));
            checks.get(winIndex + 1).setOtherCheck(checks.get(winIndex));
        }
    }


    public void CmdClose() {
        // dispose runs first, so buttons, checks and bars are null when this returns; updateButton
        // returns right away for that reason.
        dispose();
        // The click sound is played after dispose, and it is not tied to any sprite.
        XGameValue.data.System.SEClick.Play();
        if (isTitle)
            XVal.scene = new XSTitle(false);
        else {
            // A CUIFromIndex of -1 means no custom UI scene to return to, so play goes back to the
            // game scene.
            if (XGameValue.CUIFromIndex != -1)
                XVal.scene = new XSCUI(XGameValue.CUIFromIndex);
            else
                XVal.scene = new XSGame();
        }
    }

    public void CmdTitle() {
        dispose();
        // The canvas is only cleared when the screen was opened in-game; from the title there is
        // no game canvas state to drop.
        if (!isTitle) {
            XGameValue.canvas.Clear();
        }
        // All four audio channels are stopped before the next scene starts.
        OAudio.StopBGM();
        OAudio.StopBGS();
        OAudio.StopVoice();
        OAudio.StopSE();
        // SkipTitle sends the player to XOStart and skips XSTitle.
        if (XGameValue.data.System.SkipTitle)
            XVal.scene = new XOStart();
        else
            XVal.scene = new XSTitle(true);
    }

    public void CmdAutoOn() {
        // Sets only the flag; the check boxes are updated by the caller.
        XGameValue.system.autoRun = true;
    }

    public void CmdAutoOff() {
        XGameValue.system.autoRun = false;
    }

    public void CmdBGM() {
        // Index 0 is the BGM bar only when ShowBGM is true, which this test checks; SE and voice
        // below use the indexes that Init gave them.
        if (data.ShowBGM) {
            // One bar drives both BGM and BGS, so both live volumes and both stored values get the
            // same number.
            OAudio.SetBgmVolumeGame(bars.get(0).value);
            OAudio.SetBGSVolumeGame(bars.get(0).value);
            XGameValue.system.BgmV = bars.get(0).value;
            XGameValue.system.BgsV = bars.get(0).value;
        }

    }

    public void CmdSe() {
        if (data.ShowSE) {
            // seIndex points at the SE bar because the index was taken right before that bar was
            // added.
            OAudio.SetSeVolumeGame(bars.get(seIndex).value);
            XGameValue.system.SeV = bars.get(seIndex).value;
        }
    }

    public void CmdVoice() {
        if (data.ShowVoice) {
            // voiceIndex is used the same way for the voice bar.
            OAudio.SetVoiceVolumeGame(bars.get(voiceIndex).value);
            XGameValue.system.VoiceV = bars.get(voiceIndex).value;
        }
    }

    @Override
    public void update() {
        // A clicked button has already disposed the scene, so the rest of the frame is skipped to
        // keep the null lists from being touched.
        if (!updateButton()) {
            updateCheck();
            updateBar();
            updateKey();
            updateTvKeyD();
        }
    }

    public void updateKey() {
        // The flag is cleared before closing so the same press is not handled again by the next
        // scene.
        if (XInput.BackButton) {
            XInput.BackButton = false;
            CmdClose();
        }
    }

    public void updateBar() {
        // bars is null after dispose, and this check guards that case.
        if (bars != null) {
            for (int i = 0; i < bars.size(); i++) {
                // Every bar updates each frame, but the value is read back and applied only while
                // a touch is moving, so dragging changes the volume live.
                bars.get(i).update();
                if (XInput.OnTouchMove) {
                    bars.get(i).updateValue();
                    // The tag decides which volume the new value goes to.
                    if (bars.get(i).tag.equals("cmdBGM"))
                        CmdBGM();
                    else if (bars.get(i).tag.equals("cmdSE"))
                        CmdSe();
                    else if (bars.get(i).tag.equals("cmdVoice"))
                        CmdVoice();
                }
            }
        }
    }

    public void updateCheck() {
        if (checks != null) {
            for (int i = 0; i < checks.size(); i++) {
                // A tap counts only when the pointer is over the box on the frame the touch goes
                // down.
                checks.get(i).update();
                if (checks.get(i).mouseOn)
                    if (XInput.OnTouchDown) {
                        // Plays the click, flips the box, then runs the command for auto boxes;
                        // window boxes flip with no command.
                        XGameValue.data.System.SEClick.Play();
                        checks.get(i).clickBox();
                        if (checks.get(i).tag.equals("cmdAutoOn"))
                            CmdAutoOn();
                        else if (checks.get(i).tag.equals("cmdAutoOff"))
                            CmdAutoOff();
                    }
            }
        }
    }


    /**
     * Returns true once a button is handled so update can stop. A button with no matching tag is
     * still reported as handled.
     */
    public boolean updateButton() {
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                // Elements are never null after Init, but the array becomes null after dispose,
                // and the outer check covers that.
                if (buttons[i] != null)
                    if (buttons[i].isClick()) {
                        if (buttons[i].tag.equals("cmdClose"))
                            CmdClose();
                        else if (buttons[i].tag.equals("cmdTitle"))
                            CmdTitle();
                        return true;
                    }
            }
        }
        return false;
    }

    @Override
    public void dispose() {
        if (isTitle)
            tempTitle.dispose();
        else {
            // Reverses the MsgboxFadeOut from Init so the message box returns when the game scene
            // comes back.
            XGameValue.canvas.message.MsgboxFadeIn();
        }
        backImage.dispose();

        for (int i = 0; i < buttons.length; i++)
            buttons[i].dispose();
        // Nulling the arrays makes updateButton, updateCheck and updateBar skip work if they are
        // called after disposal.
        buttons = null;

        for (int i = 0; i < checks.size(); i++)
            checks.get(i).dispose();
        checks = null;

        for (int i = 0; i < bars.size(); i++)
            bars.get(i).dispose();
        bars = null;

        // select exists only on TV, so it is released only when it is set.
        if (select != null) {
            select.dispose();
            select = null;
        }
    }

    /**
     * Places the frame at the x and y of the control named by select.tag, then scales it so the
     * frame bitmap spans that control.
     */
    private void updateSelect() {
        // The tag holds one of the entries in tags, and each branch moves and stretches the frame
        // over that control (checks 0/1 for auto, winIndex for the window pair, bars 0 for BGM,
        // seIndex and voiceIndex). Rows of hidden controls are never selected.
        if (select.tag.equals(tags[0])) {
            select.x = data.FullButton.x;
            select.y = data.FullButton.y;
            // Width of the frame is the span from the left edge of the full box to the right edge
            // of the window box, so it covers both. If the full box is at x=100 and is 40 wide,
            // and the window box is at x=200, then (200-100)+40 = 140 pixels, divided by the frame bitmap
            // width to give the scale.
            float scaleX = (checks.get(winIndex + 1).sprBack.x - checks.get(winIndex).sprBack.x)+checks.get(winIndex).sprBack.width;
            scaleX /= select.width;

            float scaleY = checks.get(winIndex).getHeight();
            scaleY /= select.height;
            select.scaleTo(scaleX, scaleY, 5);
        } else if (select.tag.equals(tags[1])) {
            select.x = data.AutoOn.x;
            select.y = data.AutoOn.y;
            // Same span rule as the window pair: if On is at x=50 and 30 wide and Off is at x=150,
            // the width is (150-50)+30 = 130.
            float scaleX = (checks.get(1).sprBack.x - checks.get(0).sprBack.x)+checks.get(0).sprBack.width;
            scaleX /= select.width;

            // Height comes from one box, so both boxes in a pair are assumed to share the height
            // of the first.
            float scaleY = checks.get(0).getHeight();
            scaleY /= select.height;
            select.scaleTo(scaleX, scaleY, 5);
        } else if (select.tag.equals(tags[2])) {
            select.x = data.BGMX;
            select.y = data.BGMY;
            // Scale is the bar size over the frame bitmap size; a 300 wide bar with a 100 wide
            // frame gives 3.
            float scaleX = bars.get(0).width();
            scaleX /= select.width;

            float scaleY = bars.get(0).height();
            scaleY /= select.height;
            select.scaleTo(scaleX, scaleY, 5);
        } else if (select.tag.equals(tags[3])) {
            select.x = data.SEX;
            select.y = data.SEY;
            float scaleX = bars.get(seIndex).width();
            scaleX /= select.width;

            float scaleY = bars.get(seIndex).height();
            scaleY /= select.height;
            select.scaleTo(scaleX, scaleY, 5);
        } else if (select.tag.equals(tags[4])) {
            select.x = data.VoiceX;
            select.y = data.VoiceY;
            float scaleX = bars.get(voiceIndex).width();
            scaleX /= select.width;

            float scaleY = bars.get(voiceIndex).height();
            scaleY /= select.height;
            select.scaleTo(scaleX, scaleY, 5);
        } else if (select.tag.equals(tags[5])) {
            select.x = data.TitleButton.x;
            select.y = data.TitleButton.y;
            // buttons[1] is the title button, matching the TitleButton position above.
            float scaleX = buttons[1].width();
            scaleX /= select.width;

            float scaleY = buttons[1].height();
            scaleY /= select.height;
            select.scaleTo(scaleX, scaleY, 5);
        } else if (select.tag.equals(tags[6])) {
            select.x = data.CloseButton.x;
            select.y = data.CloseButton.y;
            // buttons[0] is the close button.
            float scaleX = buttons[0].width();
            scaleX /= select.width;

            float scaleY = buttons[0].height();
            scaleY /= select.height;
            select.scaleTo(scaleX, scaleY, 5);
        }
    }

    private void fitXY(){
    }

    /**
     * Handles the TV remote: up and down move the frame between rows, enter runs the title or
     * close row, and left and right change the selected setting.
     */
    private void updateTvKeyD() {

        if (XVal.isTV) {

            // clearAllKey runs first in each branch so one press is handled once.
            if (XInput.OnTouchDownKey) {
                XInput.clearAllKey();
                // The down key moves forward and the up key moves back, and both wrap around over
                // the 7 tags, past the rows that are not shown. For example, going up from 0 gives
                // 6 (close).
                do {
                    selectType++;
                    if (selectType > 6) selectType = 0;
                } while (!hasRow(selectType));
                select.tag = tags[selectType];
                updateSelect();
            } else if (XInput.OnTouchUpKey) {
                XInput.clearAllKey();
                do {
                    selectType--;
                    if (selectType < 0) selectType = 6;
                } while (!hasRow(selectType));
                select.tag = tags[selectType];
                updateSelect();
            }
            else if (XInput.OnTouchEnterKey) {
                XInput.clearAllKey();
                // Enter does nothing on rows 0 to 4; those rows are changed with left and right.
                if (selectType == 5)
                    CmdTitle();
                else if (selectType == 6)
                    CmdClose();
            }
            else if (XInput.OnTouchLeftKey) {
                XInput.clearAllKey();
                // Row 0 is the window pair; flipping it leaves autoRun alone, as a touch does.
                if (selectType == 0) {

                    // Left and right do the same thing on rows 0 and 1: each press flips the pair
                    // no matter which key it was.
                    if (checks.get(winIndex) != null && checks.get(winIndex + 1) != null) {
                        if (checks.get(winIndex).selected) {
                            checks.get(winIndex).selected = false;
                            checks.get(winIndex + 1).selected = true;
                            SetOtherCheck();
                        } else {
                            checks.get(winIndex).selected = true;
                            checks.get(winIndex + 1).selected = false;
                            SetOtherCheck();
                        }
                    }
                } else if (selectType == 1) {
                    // Row 1 can only be selected when ShowAuto is true, so checks 0 and 1 here are
                    // the auto pair; the flag follows the box that ends up ticked.
                    if (checks.get(0).selected) {
                        checks.get(0).selected = false;
                        checks.get(1).selected = true;
                        SetOtherCheck();
                        CmdAutoOff();
                    } else {
                        checks.get(0).selected = true;
                        checks.get(1).selected = false;
                        SetOtherCheck();
                        CmdAutoOn();
                    }
                } else if (selectType == 2) {
                    // The bar value is refreshed first and then moved by 3 steps of the 0..100
                    // range, kept within it.
                    bars.get(0).updateValue();
                    // For example, a value of 2 becomes max(0, -1) = 0, so the volume never goes
                    // below 0.
                    bars.get(0).value = Math.max(0, bars.get(0).value - 3);
                    CmdBGM();
                } else if (selectType == 3) {
                    // The SE and voice rows use seIndex and voiceIndex, and hasRow ensures those
                    // bars exist when the row is selected.
                    bars.get(seIndex).updateValue();
                    bars.get(seIndex).value = Math.max(0, bars.get(seIndex).value - 3);
                    CmdSe();
                } else if (selectType == 4) {
                    bars.get(voiceIndex).updateValue();
                    bars.get(voiceIndex).value = Math.max(0, bars.get(voiceIndex).value - 3);
                    CmdVoice();
                }
            } else if (XInput.OnTouchRightKey) {
                XInput.clearAllKey();
                if (selectType == 0) {

                    if (checks.get(winIndex) != null && checks.get(winIndex + 1) != null) {
                        if (checks.get(winIndex).selected) {
                            checks.get(winIndex).selected = false;
                            checks.get(winIndex + 1).selected = true;
                            SetOtherCheck();
                        } else {
                            checks.get(winIndex).selected = true;
                            checks.get(winIndex + 1).selected = false;
                            SetOtherCheck();
                        }
                    }
                } else if (selectType == 1) {
                    if (checks.get(0).selected) {
                        checks.get(0).selected = false;
                        checks.get(1).selected = true;
                        SetOtherCheck();
                        CmdAutoOff();
                    } else {
                        checks.get(0).selected = true;
                        checks.get(1).selected = false;
                        SetOtherCheck();
                        CmdAutoOn();
                    }
                } else if (selectType == 2) {
                    bars.get(0).updateValue();
                    // For example, a value of 99 becomes min(100, 102) = 100.
                    bars.get(0).value = Math.min(100, bars.get(0).value + 3);
                    CmdBGM();
                } else if (selectType == 3) {
                    bars.get(seIndex).updateValue();
                    bars.get(seIndex).value = Math.min(100, bars.get(seIndex).value + 3);
                    CmdSe();
                } else if (selectType == 4) {
                    bars.get(voiceIndex).updateValue();
                    bars.get(voiceIndex).value = Math.min(100, bars.get(voiceIndex).value + 3);
                    CmdVoice();
                }
            }
        }
    }

    /**
     * Holds the selected row as an index into tags, kept within 0..6 by the wraps in updateTvKeyD.
     */
    private int selectType;

    // Rows 0..4 are passed over by the remote when the settings hide their controls.
    private boolean hasRow(int type) {
        // A new array is built on each call, and the flags follow the tags order; a type outside
        // 0..6 throws ArrayIndexOutOfBoundsException.
        return new boolean[]{data.ShowFull, data.ShowAuto, data.ShowBGM, data.ShowSE, data.ShowVoice, true, true}[type];
    }

    /**
     * Maps number keys to fixed list positions: 1 flips checks 0 and 1 and sets autoRun to match,
     * 3 to 8 raise and lower bars 0, 1 and 2 by 3, and 9 goes to the title.
     */
    private void updateTvKey() {

        if (XVal.isTV) {
            // The click sound plays on every call on TV, before any key is checked.
            XGameValue.data.System.SEClick.Play();

            if (XInput.OnTouchKey_1) {
                XInput.clearAllKey();
                if (checks.get(0) != null && checks.get(1) != null) {

                    if (checks.get(0).selected) {
                        checks.get(0).selected = false;
                        checks.get(1).selected = true;
                        SetOtherCheck();
                        CmdAutoOff();
                    } else {
                        checks.get(0).selected = true;
                        checks.get(1).selected = false;
                        SetOtherCheck();
                        CmdAutoOn();
                    }
                }
            } else if (XInput.OnTouchKey_2) {
                XInput.clearAllKey();
                if (checks.get(2) != null && checks.get(3) != null) {

                    if (checks.get(2).selected) {
                        checks.get(2).selected = false;
                        checks.get(3).selected = true;
                        SetOtherCheck();
                        CmdAutoOff();
                    } else {
                        checks.get(2).selected = true;
                        checks.get(3).selected = false;
                        SetOtherCheck();
                        CmdAutoOn();
                    }
                }
            } else if (XInput.OnTouchKey_3) {
                XInput.clearAllKey();
                bars.get(0).updateValue();
                // Unlike updateTvKeyD, this adds 3 directly and has no clamp to 0..100.
                bars.get(0).value += 3;
                CmdBGM();
            } else if (XInput.OnTouchKey_4) {
                XInput.clearAllKey();
                bars.get(0).updateValue();
                bars.get(0).value -= 3;
                CmdBGM();
            } else if (XInput.OnTouchKey_5) {
                XInput.clearAllKey();
                bars.get(1).updateValue();
                bars.get(1).value += 3;
                CmdSe();
            } else if (XInput.OnTouchKey_6) {
                XInput.clearAllKey();
                bars.get(1).updateValue();
                bars.get(1).value -= 3;
                CmdSe();
            } else if (XInput.OnTouchKey_7) {
                XInput.clearAllKey();
                bars.get(2).updateValue();
                bars.get(2).value += 3;
                CmdVoice();
            } else if (XInput.OnTouchKey_8) {
                XInput.clearAllKey();
                bars.get(2).updateValue();
                bars.get(2).value -= 3;
                CmdVoice();
            } else if (XInput.OnTouchKey_9) {
                XInput.clearAllKey();
                CmdTitle();
            }
        }
    }
}
