/*
 * Builds and runs a layer of floating on-screen buttons from the game's float-button data. Init
 * creates one ControlFather per data entry, and loadControls turns each element into a sprite: an
 * image (type 0), a formatted string (type 1) or a variable's value (type 2). Each sprite's tag
 * Hashtable keeps the element data and the last path, text or value it rendered, so updateControl
 * redraws a sprite only when that source changes. A tap on a sprite starts an IMain interpreter on
 * its father's event list through cmdButton, and update then drives that interpreter. Init must
 * run before update, dispose or cmdButton, because they all index controlFathers.
 */
package game.scene;

import android.graphics.Bitmap;

import es7xa.rt.XBitmap;
import es7xa.rt.XColor;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.canvas.CMessage;
import game.data.DFloatButtonData;
import game.data.DFloatButtonElementData;
import game.interpreter.IMain;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

public class XFloatButton extends SBase {

    /**
     * One entry per float-button data entry, at the same index; cmdButton relies on this to find
     * the matching event list.
     */
    public ControlFather[] controlFathers;
    /**
     * Read on every updateControl pass to set each sprite's visibility; when false, update also
     * stops advancing running interpreters.
     */
    public boolean isvisible = true;
    /**
     * Z order for the next sprite. Init resets it to 5500, and it grows by 3 after each element
     * across all fathers, so two fathers of two elements each get sprites at 5500, 5503, 5506 and
     * 5509.
     */
    private int zBase;
    /**
     * Text style and shadow colour are copied from system data at Init and passed to every text
     * draw call.
     */
    private int textYype;
    private XColor teShadowColor;

    @Override
    public void Bulid(Object o) {
        // The argument o is not passed on; the base always receives 0.
        super.Bulid(0);
    }

    @Override
    public void Init() {
        zBase = 5500;
        isvisible = true;
        textYype = XGameValue.data.System.textYype;
        teShadowColor = XGameValue.data.System.teShadowColor;
        // The array is sized before the loop so that loadControlsFather can fill it by index.
        controlFathers = new ControlFather[XGameValue.data.flaotButtonData.length];
        for (int i = 0; i < XGameValue.data.flaotButtonData.length; i++) {
            this.loadControlsFather(XGameValue.data.flaotButtonData[i], XGameValue.data.flaotButtonData[i].x, XGameValue.data.flaotButtonData[i].y, i);
        }
    }

    /**
     * Creates the father at index, records its origin, then adds one sprite per element in list
     * order; an element of an unknown type adds no sprite but still advances zBase.
     */
    private void loadControlsFather(DFloatButtonData c, int x, int y, int index) {
        controlFathers[index] = new ControlFather();
        controlFathers[index].x = x;
        controlFathers[index].y = y;
        for (int i = 0; i < c.elementList.size(); i++) {
            loadControls(controlFathers[index], c.elementList.get(i), x, y);
            zBase += 3;
        }
    }

    /**
     * Builds one sprite for the element and appends it to cFather.sprites, placed at the element's
     * offset from GetControlPoint plus the father origin x, y.
     */
    private void loadControls(ControlFather cFather, DFloatButtonElementData c, int x, int y) {
        switch (c.type) {
            case 0:
                // The image name comes either from the element itself or from a game string, so
                // the shown image can change at run time; updateControl rebuilds this same path to
                // detect that change.
                String path = "Graphics/Other/" + (!c.isUserString ? c.image : XGameValue.system.string.GetString(c.indexOfStr));
                // Doubled forward or back slashes are collapsed to a single forward slash before
                // loading.
                path = path.replace("//", "/");
                path = path.replace("\\\\", "/");
                Bitmap bitmap = OBitmap.LoadBitmap(path);
                // A missing image becomes a 1x1 bitmap, so the sprite, its tag and its click
                // handling still exist.
                if (bitmap == null)
                    bitmap = XBitmap.CBitmap(1, 1);
                XSprite sp = new XSprite(bitmap);
                sp.visible = true;
                int[] points = GetControlPoint(c);
                sp.x = points[0] + x;
                sp.y = points[1] + y;
                // tag holds the element data under "tag" and the loaded path under "text";
                // updateControl reads both back.
                sp.tag = new Hashtable<String, Object>();
                ((Hashtable)sp.tag).put("tag", c);
                ((Hashtable)sp.tag).put("text", path);
                sp.setZ(zBase);
                cFather.sprites.add(sp);
                break;
            case 1:
                int dx = 0;
                int dy = 0;
                // The bitmap is sized from the number of pieces this split yields times FontSize:
                // with one piece and FontSize 20 it is 25 by 25, the extra 5 giving slack.
                int length = XGameValue.system.string.GetString(c.stringIndex).split("|n").length;
                int height = XGameValue.data.System.FontSize;
                int width = length * height;


                bitmap = XBitmap.CBitmap(width + 5, height * length + 5);
                XSprite s = new XSprite(bitmap);
                XColor color = c.fontColor;
                // TextAnalysis yields plain characters plus marker characters, which the loop
                // takes one at a time.
                String st = CMessage.TextAnalysis(XGameValue.system.string.GetString(c.stringIndex));
                while (st.length() > 0) {
                    String smin = st.substring(0, 1);
                    st = st.substring(1, st.length());
                    char cm = smin.toCharArray()[0];
                    // As the comment below says, this marker starts a new line: dy moves down one
                    // font height and dx returns to the left edge.
                    if (cm == '\u00c8') {
                        //换行
                        dy += height;
                        dx = 0;
                    } else if (cm == '\u00ca') {
                        //色彩宏
                        String[] s1 = CMessage.TextToTemp(st, "[", "]", "\\[([0-9| ]+,[0-9| ]+,[0-9| ]+)]");
                        st = s1[1];
                        color = new XColor(s1[0]);
                    } else {
                        s.paint.setTextSize(XGameValue.data.System.FontSize);
                        // Each drawn character advances the pen one full FontSize, so four
                        // characters at FontSize 20 end at dx 80.
                        int w = XGameValue.data.System.FontSize;
                        if (XGameValue.IsUserBitmapFont) {
                            // Bitmap-font glyphs are drawn one font height above dy, while vector
                            // text is shifted up by height/3 - 3.
                            s.drawBitmapText(smin, dx, dy - height, color, XGameValue.data.System.FontSize, XGameValue.font.GetFont(smin), textYype, teShadowColor);
                            s.updateBitmap();
                        } else {
                            s.drawText(smin, dx, dy - height / 3 + 3, color, height, textYype, teShadowColor);
                            s.updateBitmap();
                        }
                        // Spaces are drawn but do not move the pen.
                        if (!smin.equals(" ") && !smin.equals("\ufffd\ufffd"))
                            dx += w;
                    }
                }
                s.visible = true;
                int points1[] = this.GetControlPoint(c);
                s.x = points1[0] + x;
                s.y = points1[1] + y;
                s.tag = new Hashtable<String, Object>();
                ((Hashtable)s.tag).put("tag", c);
                ((Hashtable)s.tag).put("text", XGameValue.system.string.GetString(c.stringIndex));
                s.setZ(zBase);
                cFather.sprites.add(s);
                break;
            case 2:
                // A 100x100 placeholder is created first and then replaced below once the value's
                // width is known.
                bitmap = XBitmap.CBitmap(100, 100);
                XSprite sv = new XSprite(bitmap);
                int w = 0;
                String svalue = String.valueOf(XGameValue.system.vars.GetVar(c.varIndex));
                // The width is one FontSize per character of the value's decimal text, minus sign
                // included. At creation the bitmap is made twice that wide, so 123 at FontSize 24
                // gives a 144 by 24 bitmap.
                for (int i = 0; i < svalue.length(); i++) {
                    w += XGameValue.data.System.FontSize;
                }
                int h = XGameValue.data.System.FontSize;
                sv.setBitmap(XBitmap.CBitmap(w * 2, h));
                sv.paint.setTextSize(XGameValue.data.System.FontSize);
                if (XGameValue.IsUserBitmapFont) {
                    XGameValue.font.DrawBitmapFontS(sv, String.valueOf(XGameValue.system.vars.GetVar(c.varIndex)), 0, -h, c.fontColor, textYype, teShadowColor);
                } else {
                    sv.drawText(String.valueOf(XGameValue.system.vars.GetVar(c.varIndex)), 0, -h / 3 + 3, c.fontColor, h, textYype, teShadowColor);
                }
                sv.visible = true;
                points1 =GetControlPoint(c);
                sv.x = points1[0] + x;
                sv.y = points1[1] + y;
                if (sv.tag == null)
                    sv.tag = new Hashtable<String, Object>();
                ((Hashtable)sv.tag).put("tag", c);
                ((Hashtable)sv.tag).put("text", XGameValue.system.vars.GetVar(c.varIndex));
                sv.setZ(zBase);
                cFather.sprites.add(sv);
                break;
            default:
                break;
        }
    }

    /**
     * Runs each frame. For every sprite it re-renders the sprite if its source changed since the
     * last render, handles a tap on it, then re-applies its position and visibility.
     */
    public void updateControl() {
        for (int i = 0; i < controlFathers.length; i++) {
            for (XSprite s : controlFathers[i].sprites) {
                DFloatButtonElementData c = (DFloatButtonElementData) ((Hashtable)s.tag).get("tag");
                if (c.type == 0) {
                    String path = "Graphics/Other/" + (!c.isUserString ? c.image : XGameValue.system.string.GetString(c.indexOfStr));
                    path = path.replace("//", "/");
                    path = path.replace("\\\\", "/");
                    String prevText = (String) ((Hashtable)s.tag).get("text");
                    // Reloads only when the resolved path differs from the one stored in the tag,
                    // so an unchanged image is not reloaded every frame.
                    if (!path.equals(prevText)) {
                        Bitmap bitmap = OBitmap.LoadBitmap(path);
                        s.setBitmap(bitmap == null ? XBitmap.CBitmap(1, 1) : bitmap);
                        ((Hashtable)s.tag).put("text", path);
                    }
                    // Image buttons fire on touch down with an opacity-aware hit test, while text
                    // and value buttons fire on touch up through isSelected. Clearing the input
                    // flag keeps later sprites in this pass from firing on the same touch.
                    if (s.IsSelectWithOpactiy()) {
                        if (XInput.OnTouchDown) {
                            XInput.OnTouchDown = false;
                            XGameValue.data.System.SEClick.Play();
                            cmdButton(i);
                        }
                    }
                } else if (c.type == 1) {
                    String curText = XGameValue.system.string.GetString(c.stringIndex);
                    String prevText = (String)((Hashtable)s.tag).get("text");
                    // Redraws only when the game string differs from the text last rendered; the
                    // drawing steps match loadControls case 1.
                    if (!curText.equals(prevText)) {
                        int dx = 0;
                        int dy = 0;
                        int length = XGameValue.system.string.GetString(c.stringIndex).split("|n").length;
                        int height = XGameValue.data.System.FontSize;
                        int width = length * height;

                        s.setBitmap(XBitmap.CBitmap(width + 5, height * length + 5));
                        XColor color = c.fontColor;
                        String st = CMessage.TextAnalysis(XGameValue.system.string.GetString(c.stringIndex));
                        while (st.length() > 0) {
                            String smin = st.substring(0, 1);
                            st = st.substring(1, st.length());
                            char cm = smin.toCharArray()[0];
                            if (cm == '\u00c8') {
                                //换行
                                dy += height;
                                dx = 0;
                            } else if (cm == '\u00ca') {
                                //色彩宏
                                String[] s1 = CMessage.TextToTemp(st, "[", "]", "\\[([0-9| ]+,[0-9| ]+,[0-9| ]+)]");
                                st = s1[1];
                                color = new XColor(s1[0]);
                            } else {
                                int w = XGameValue.data.System.FontSize;
                                s.paint.setTextSize(XGameValue.data.System.FontSize);
                                if (!XGameValue.IsUserBitmapFont) {
                                    s.drawText(smin, dx, dy - height / 3 + 3, color, height, textYype, teShadowColor);
                                } else {
                                    s.drawBitmapText(smin, dx, dy - height, color, XGameValue.data.System.FontSize, XGameValue.font.GetFont(smin), textYype, teShadowColor);
                                }
                                s.updateBitmap();
                                if (!smin.equals(" ") && !smin.equals("\ufffd\ufffd"))
                                    dx += w;
                            }
                        }
                        ((Hashtable)s.tag).put("text", XGameValue.system.string.GetString(c.stringIndex));
                    }

                    if (s.isSelected()) {
                        if (XInput.OnTouchUp) {
                            XInput.OnTouchUp = false;
                            XGameValue.data.System.SEClick.Play();
                            cmdButton(i);
                        }
                    }
                } else if (c.type == 2) {
                    int varValue = XGameValue.system.vars.GetVar(c.varIndex);
                    // The tag holds the boxed int stored at creation or at the last redraw.
                    int tagValue = (int) ((Hashtable)s.tag).get("text");
                    if (varValue != tagValue) {
                        int w = 0;
                        String svalue = String.valueOf(XGameValue.system.vars.GetVar(c.varIndex));
                        for (int j = 0; j < svalue.length(); j++) {
                            w += XGameValue.data.System.FontSize;
                        }
                        int h = XGameValue.data.System.FontSize;
                        // Unlike at creation, the new bitmap is exactly one FontSize per character
                        // wide.
                        s.setBitmap(XBitmap.CBitmap(w, h));
                        {
                            s.paint.setTextSize(XGameValue.data.System.FontSize);
                            if (!XGameValue.IsUserBitmapFont) {
                                s.drawText(String.valueOf(XGameValue.system.vars.GetVar(c.varIndex)), 0, -h / 3 + 3, c.fontColor,
                                    XGameValue.data.System.FontSize, textYype, teShadowColor);
                            } else {
                                XGameValue.font.DrawBitmapFontS(s, String.valueOf(XGameValue.system.vars.GetVar(c.varIndex)), 0, 0 - h, c.fontColor, textYype, teShadowColor);
                            }
                            s.updateBitmap();
                        }
                        ((Hashtable)s.tag).put("text", XGameValue.system.vars.GetVar(c.varIndex));
                    }
                    if (s.isSelected()) {
                        if (XInput.OnTouchUp) {
                            XInput.OnTouchUp = false;
                            XGameValue.data.System.SEClick.Play();
                            cmdButton(i);
                        }
                    }
                }
                // Position is recomputed every frame from the father origin, so changing a
                // ControlFather's x or y moves all of its sprites.
                int[] points = GetControlPoint(c);
                s.x = points[0] + controlFathers[i].x;
                s.y = points[1] + controlFathers[i].y;
                if (isvisible)
                    s.visible = true;
                else
                    s.visible = false;
            }
        }
    }

    /**
     * Returns a fresh two-element array holding the element's x and y, its offset from the
     * father's origin.
     */
    public int[] GetControlPoint(DFloatButtonElementData c) {
        int points[] = new int[2];
        points[0] = c.x;
        points[1] = c.y;
        return points;
    }

    @Override
    public void dispose() {
        // Disposes every sprite and empties each list but keeps controlFathers, so a later
        // updateControl just loops over empty lists.
        for (int i = 0; i < controlFathers.length; i++) {
            for (XSprite sprite : controlFathers[i].sprites) {
                if (sprite != null)
                    sprite.dispose();
            }
            controlFathers[i].sprites.clear();
        }
    }

    @Override
    public void update() {
        // While any father's interpreter is still running, only the first such interpreter is
        // updated and the method returns, so no button is redrawn or clickable that frame.
        // Finished interpreters are set to null and the scan continues. When isvisible is false,
        // interpreters are not advanced at all.
        if (isvisible) {
            for (int i = 0; i < controlFathers.length; i++) {
                if (controlFathers[i].buttonInter != null) {
                    if (!controlFathers[i].buttonInter.IsFinish()) {
                        controlFathers[i].buttonInter.Update();
                        return;
                    } else {
                        controlFathers[i].buttonInter = null;
                    }
                }
            }
        }
        updateControl();

    }

    /**
     * Groups one float button's sprites with its screen origin and the interpreter running its
     * events, if any.
     */
    public class ControlFather {
        public int x, y;
        public List<XSprite> sprites = new ArrayList<XSprite>();
        public IMain buttonInter;
    }

    /**
     * Starts a new interpreter on the event list of float-button data entry i, replacing any
     * interpreter that father already holds; update then drives it.
     */
    public void cmdButton(int i) {
        controlFathers[i].buttonInter = new IMain();
        controlFathers[i].buttonInter.isCui = true;
        controlFathers[i].buttonInter.JumpStory(XGameValue.data.flaotButtonData[i].eventList);
    }
}
