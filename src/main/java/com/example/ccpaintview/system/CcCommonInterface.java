/*
 * Reads and writes the Android system properties that hold the shared pen settings (color, type
 * and width), and broadcasts whether a palette icon should be shown. A fixed table of twelve named
 * ARGB colors supplies default color values. The type names PEN, PENCIL, BRUSH and MARK choose how
 * a raw stored width is scaled and clamped. Every getter reads its property on each call, so
 * values written with propertySet appear on the next read, since nothing is cached here.
 */
package com.example.ccpaintview.system;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;

public class CcCommonInterface {
    private Context mContext;
    private boolean debug = false;
    /**
     * Twelve fixed entries filled by initPenColorObj in the constructor; getPenColor(String) reads
     * every slot, so none may be left null.
     */
    private PenColor[] mPenColorObj =  new PenColor[12];

    private class PenColor {
        private String colorName; 
        /**
         * The int hex literals are sign-extended when stored, so 0xFF000000 becomes -16777216, and
         * that signed form is the default string the getters pass on.
         */
        private long colorValue; 

        public PenColor(String name, long value) {
            colorName = name;
            colorValue = value;
        }

        public String getName() {
            return colorName;
        }
    }

    private final String TAG = new String("CcCommonInterface");

    /**
     * Pen type names, compared with equals against persist.sys.pen.style in getPenWidth.
     */
    public static final String PEN = new String("pen");
    public static final String PENCIL = new String("pencil");
    public static final String BRUSH = new String("brush");
    public static final String MARK = new String("mark");

    /**
     * Action and extra key used by the setPaletteIconVisibility broadcast.
     */
    public static final String PALETTE_STATE_CHANGED = "android.intent.action.PALETTE_STATE";
    public static final String EXTRA_PALETTE_SHOW = "extra_palette_show";

    public static final String BLACK = new String("BLACK");
    public static final String GRAY = new String("GRAY");
    public static final String WHITE = new String("WHITE");
    public static final String BLUE = new String("BLUE");
    public static final String DARKBLUE = new String("DARKBLUE");
    public static final String PURPLE = new String("PURPLE");
    public static final String RED = new String("RED");
    public static final String ORANGE = new String("ORANGE");
    public static final String DARKYELLOW = new String("DARKYELLOW");
    public static final String YELLOW = new String("YELLOW");
    public static final String GREEN = new String("GREEN");
    public static final String DARKGREEN = new String("DARKGREEN");

    public CcCommonInterface(Context mContext) {
        this.mContext = mContext;

        initPenColorObj();

    }

	private void initPenColorObj() {
		mPenColorObj[0] = new PenColor(BLACK, 0xFF000000); 
        mPenColorObj[1] = new PenColor(GRAY, 0xFF989898); 
        mPenColorObj[2] = new PenColor(WHITE, 0xFFFFFFFF); 
        mPenColorObj[3] = new PenColor(BLUE, 0xFF009CFF); 
        mPenColorObj[4] = new PenColor(DARKBLUE, 0xFF153F78); 
        mPenColorObj[5] = new PenColor(PURPLE, 0xFF882BD0); 

        mPenColorObj[6] = new PenColor(RED, 0xFFBB1313); 
        mPenColorObj[7] = new PenColor(ORANGE, 0xFFD16700); 
        mPenColorObj[8] = new PenColor(DARKYELLOW, 0xFFC3921C); 
        mPenColorObj[9] = new PenColor(YELLOW, 0xFFFFF600); 

        mPenColorObj[10] = new PenColor(GREEN, 0xFF5AFF00); 

        mPenColorObj[11] = new PenColor(DARKGREEN, 0xFF37A515); 
	}

    public long getPenColor() {
        // Black is the fallback when persist.sys.pen.color is unset; a non-numeric property value
        // makes Long.parseLong throw NumberFormatException.
        long l = mPenColorObj[0].colorValue;
       
        return Long.parseLong(propertyGet("persist.sys.pen.color",
                    String.valueOf(l)));
    }

    public long getPenColor(long defaultLong) {
        return Long.parseLong(propertyGet("persist.sys.pen.color",
                    String.valueOf(defaultLong)));
    }

    public long getPenColor(String colorName) {
        long l = mPenColorObj[0].colorValue;
        // The table only chooses the default: when the property is set, its value is returned
        // whatever colorName is, and an unmatched or null name leaves black as the default.
        for (int i = 0; i < mPenColorObj.length; i++) {
            if (mPenColorObj[i].getName().equals(colorName)) {
                l = mPenColorObj[i].colorValue;
                break;
            }
        }
        return Long.parseLong(propertyGet("persist.sys.pen.color",
                    String.valueOf(l)));
    }

    public String getPenType() {
        return propertyGet("persist.sys.pen.style", PEN);
    }

    public String getPenType(String defaultString) {
        return propertyGet("persist.sys.pen.style", defaultString);
    }

    public float getPenWidth() {
        // Reads the raw width (default "2.0"), divides it by a type factor and raises it to a type
        // minimum; for PEN, 2.0 / 7.2 ≈ 0.28 is clamped to 1.0 while 36 gives 5.0.
        float result = Float.parseFloat(propertyGet("persist.sys.pen.width",
                    "2.0"));
        // getPenType re-reads the property for each comparison; a type matching none of the four
        // names returns the raw width unscaled.
        if (getPenType().equals(PEN)) {
            result /= 7.2;
            if (result < 1.0f) {
                result = 1.0f;
            }
        } else if (getPenType().equals(PENCIL)) {
            result /= 6;
            if (result < 2.0f) {
                result = 2.0f;
            }
        } else if (getPenType().equals(MARK)) {
            result /= 4.5;
            if (result < 4.0f) {
                result = 4.0f;
            }
        } else if (getPenType().equals(BRUSH)) {
            // For BRUSH, the default 2.0 / 3 ≈ 0.67 is clamped to 6.0, and any raw width below 18
            // also gives 6.
            result /= 3;
            if (result < 6.0f) {
                result = 6.0f;
            }
        }
        return result;

    }

    public float getPenWidth(float defaultFloat) {
        // Same scaling as getPenWidth(), with defaultFloat formatted by String.valueOf as the
        // unset value, so 2.0f becomes "2.0".
        float result = Float.parseFloat(propertyGet("persist.sys.pen.width",
                    String.valueOf(defaultFloat)));
        if (getPenType().equals(PEN)) {
            result /= 7.2;
            if (result < 1.0f) {
                result = 1.0f;
            }
        } else if (getPenType().equals(PENCIL)) {
            result /= 6;
            if (result < 2.0f) {
                result = 2.0f;
            }
        } else if (getPenType().equals(MARK)) {
            result /= 4.5;
            if (result < 4.0f) {
                result = 4.0f;
            }
        } else if (getPenType().equals(BRUSH)) {
            result /= 3;
            if (result < 6.0f) {
                result = 6.0f;
            }
        }
        return result;
    }


	public String propertyGet(String key, String defaultValue) {
        // Delegates to android.os.SystemProperties, which returns defaultValue when the key has no
        // value.
        return SystemProperties.get(key, defaultValue);
    }

	public void propertySet(String key, String value) {
        SystemProperties.set(key, value);
    }
    public void setPaletteIconVisibility(boolean visibility) {
        // Broadcasts PALETTE_STATE_CHANGED carrying the boolean under EXTRA_PALETTE_SHOW through
        // the stored Context.
        Intent intent = new Intent(PALETTE_STATE_CHANGED);
        intent.putExtra(EXTRA_PALETTE_SHOW, visibility);
        mContext.sendBroadcast(intent);
    }
	
}
