/*
 * Shows team icons as text: an icon name is mapped, ignoring case, to a one-character string that
 * is drawn with the typeface loaded from the "team-icons.ttf" asset. setIconWithFallback shows
 * supported icons and, for unknown names, sets the fallback glyph but hides the view. The typeface
 * is loaded on first use and kept in a static field for all later calls.
 */
package com.belvetec.targetprocess.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

public class TeamIcons {
    /**
     * Used only to fill the view when the requested name has no glyph; the view is hidden in that
     * case.
     */
    private static final String DEFAULT_FALLBACK_ICON = "apple";
    /**
     * Shared by all views and created lazily by getIconsTypeface.
     */
    private static Typeface sIconsTypeface;

    /**
     * An unknown name is hidden with INVISIBLE rather than GONE, so the view keeps its space in
     * the layout while showing nothing.
     */
    public static void setIconWithFallback(TextView target, String icon) {
        boolean isSupported = TeamIcons.isIconSupported(icon);
        if (isSupported) {
            TeamIcons.setIcon(target, icon);
            target.setVisibility(View.VISIBLE);
        } else {
            TeamIcons.setIcon(target, DEFAULT_FALLBACK_ICON);
            target.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches the view to the icon typeface and shows the glyph string. For an unknown name, the
     * text becomes empty and the view stays visible, unlike in setIconWithFallback.
     */
    public static void setIcon(TextView target, String icon) {
        Context context = target.getContext();
        target.setTypeface(getIconsTypeface(context));
        target.setText(getIconGlyph(icon));
    }

    /**
     * A name is supported exactly when getIconGlyph returns a non-empty string; e.g. "Bug" is
     * supported, while "rocket" is not because no branch matches it.
     */
    public static boolean isIconSupported(String value) {
        return !StringUtils.isEmpty(getIconGlyph(value));
    }

    /**
     * Each branch calls equalsIgnoreCase on the literal, so a null value matches no branch and
     * yields an empty string instead of throwing.
     */
    public static CharSequence getIconGlyph(String value) {
        String glyph = "";

        // Matching ignores case, so "APPLE", "Apple" and "apple" all give the same glyph.
        if ("apple".equalsIgnoreCase(value)) {
            glyph = "F";
        } else if ("windows".equalsIgnoreCase(value)) {
            glyph = "G";
        } else if ("linux".equalsIgnoreCase(value)) {
            glyph = "H";
        } else if ("chrome".equalsIgnoreCase(value)) {
            glyph = "I";
        } else if ("firefox".equalsIgnoreCase(value)) {
            glyph = "J";
        } else if ("internet_explorer".equalsIgnoreCase(value)) {
            glyph = "K";
        } else if ("apache".equalsIgnoreCase(value)) {
            glyph = "a";
        } else if ("wrench".equalsIgnoreCase(value)) {
            glyph = "b";
        } else if ("binoculars".equalsIgnoreCase(value)) {
            glyph = "c";
        } else if ("camcorder".equalsIgnoreCase(value)) {
            glyph = "d";
        } else if ("camera".equalsIgnoreCase(value)) {
            glyph = "e";
        } else if ("money".equalsIgnoreCase(value)) {
            glyph = "f";
        } else if ("gamepad".equalsIgnoreCase(value)) {
            glyph = "g";
        } else if ("traveler".equalsIgnoreCase(value)) {
            glyph = "h";
        } else if ("finish".equalsIgnoreCase(value)) {
            glyph = "i";
        } else if ("achievement".equalsIgnoreCase(value)) {
            glyph = "L";
        } else if ("help".equalsIgnoreCase(value)) {
            glyph = "M";
        } else if ("call_center".equalsIgnoreCase(value)) {
            glyph = "N";
        } else if ("stethoscope".equalsIgnoreCase(value)) {
            glyph = "O";
        } else if ("wand".equalsIgnoreCase(value)) {
            glyph = "j";
        } else if ("horn".equalsIgnoreCase(value)) {
            glyph = "k";
        } else if ("bug".equalsIgnoreCase(value)) {
            glyph = "l";
        } else if ("skype".equalsIgnoreCase(value)) {
            glyph = "m";
        } else if ("phone".equalsIgnoreCase(value)) {
            glyph = "n";
        } else if ("pulse".equalsIgnoreCase(value)) {
            glyph = "o";
        } else if ("thermometer".equalsIgnoreCase(value)) {
            glyph = "p";
        } else if ("book".equalsIgnoreCase(value)) {
            glyph = "q";
        } else if ("food".equalsIgnoreCase(value)) {
            glyph = "r";
        } else if ("ball".equalsIgnoreCase(value)) {
            glyph = "P";
        } else if ("gun".equalsIgnoreCase(value)) {
            glyph = "Q";
        } else if ("rabbit".equalsIgnoreCase(value)) {
            glyph = "R";
        } else if ("airplane".equalsIgnoreCase(value)) {
            glyph = "";
        } else if ("truck".equalsIgnoreCase(value)) {
            glyph = "s";
        } else if ("helicopter".equalsIgnoreCase(value)) {
            glyph = "t";
        } else if ("spades".equalsIgnoreCase(value)) {
            glyph = "u";
        } else if ("laugh".equalsIgnoreCase(value)) {
            glyph = "v";
        } else if ("sunglasses".equalsIgnoreCase(value)) {
            glyph = "w";
        } else if ("angry".equalsIgnoreCase(value)) {
            glyph = "x";
        } else if ("skull".equalsIgnoreCase(value)) {
            glyph = "y";
        } else if ("doctor".equalsIgnoreCase(value)) {
            glyph = "z";
        } else if ("shamrock".equalsIgnoreCase(value)) {
            glyph = "A";
        } else if ("sun".equalsIgnoreCase(value)) {
            glyph = "T";
        } else if ("umbrella".equalsIgnoreCase(value)) {
            glyph = "U";
        } else if ("knight".equalsIgnoreCase(value)) {
            glyph = "V";
        } else if ("fish".equalsIgnoreCase(value)) {
            glyph = "W";
        } else if ("ufo".equalsIgnoreCase(value)) {
            glyph = "B";
        } else if ("smile".equalsIgnoreCase(value)) {
            glyph = "C";
        } else if ("batman".equalsIgnoreCase(value)) {
            glyph = "D";
        } else if ("superman".equalsIgnoreCase(value)) {
            glyph = "X";
        } else if ("captain_america".equalsIgnoreCase(value)) {
            glyph = "Y";
        } else if ("flash".equalsIgnoreCase(value)) {
            glyph = "Z";
        } else if ("shield".equalsIgnoreCase(value)) {
            glyph = "0";
        } else if ("star".equalsIgnoreCase(value)) {
            glyph = "E";
        }

        // A name that matches no branch returns the empty string set at the start.
        return glyph;
    }

    /**
     * The font is read from the assets only once. Later calls return the cached instance and do
     * not use their context argument.
     */
    public static Typeface getIconsTypeface(Context context) {
        if (sIconsTypeface == null) {
            sIconsTypeface = Typeface.createFromAsset(context.getAssets(), "team-icons.ttf");
        }
        return sIconsTypeface;
    }


}
