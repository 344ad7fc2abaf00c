/*
 * Immutable set of seventeen base colour ints for the app's screens, plus fourteen role names
 * copied from them in the constructor. Value equality, hashing and the text form use only the base
 * colours, so two palettes built from the same seventeen arguments are equal.
 */
package app.cbt.ui;

import app.cbt.util.HashUtils;

public final class ColorPalette {
    /**
     * The seventeen base colours, each set once from the constructor argument of the same name.
     */
    public final int background; public final int surface; public final int surfaceAlt; public final int brand; public final int accent; public final int primaryFill; public final int outlineText; public final int text; public final int muted; public final int border; public final int outline; public final int successFill; public final int successText; public final int dangerFill; public final int dangerText; public final int infoFill; public final int warningFill;
    /**
     * Names the screens use, each a copy of one colour above. They follow from those colours, so
     * equals, hashCode and toString leave them out.
     */
    public final int cardColor; public final int cardBackground; public final int textPrimary; public final int mutedTextColor; public final int subtleTextColor; public final int secondaryText; public final int textSecondary; public final int answeredFill; public final int answeredStroke; public final int flaggedFill; public final int flaggedStroke; public final int noticeTag; public final int topicTag; public final int tagText;

    /**
     * Arguments follow field order, and swapping two of them compiles silently since all are ints,
     * so callers must keep that order.
     */
    public ColorPalette(int background, int surface, int surfaceAlt, int brand, int accent, int primaryFill, int outlineText, int text, int muted, int border, int outline, int successFill, int successText, int dangerFill, int dangerText, int infoFill, int warningFill) {
        this.background = background;
        this.surface = surface;
        this.surfaceAlt = surfaceAlt;
        this.brand = brand;
        this.accent = accent;
        this.primaryFill = primaryFill;
        this.outlineText = outlineText;
        this.text = text;
        this.muted = muted;
        this.border = border;
        this.outline = outline;
        this.successFill = successFill;
        this.successText = successText;
        this.dangerFill = dangerFill;
        this.dangerText = dangerText;
        this.infoFill = infoFill;
        this.warningFill = warningFill;
        // Role names are fixed copies: muted backs four text roles, surface backs both card roles,
        // answered items use the success pair, and flagged items pair warningFill with dangerText
        // for the stroke. A different base colour reaches its roles only through a new palette.
        this.cardColor = surface;
        this.cardBackground = surface;
        this.textPrimary = text;
        this.mutedTextColor = muted;
        this.subtleTextColor = muted;
        this.secondaryText = muted;
        this.textSecondary = muted;
        this.answeredFill = successFill;
        this.answeredStroke = successText;
        this.flaggedFill = warningFill;
        this.flaggedStroke = dangerText;
        this.noticeTag = dangerFill;
        this.topicTag = infoFill;
        this.tagText = text;
    }

    /**
     * Compares the seventeen base colours one by one; the role fields need no check because they
     * are copies of these.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColorPalette)) {
            return false;
        }
        ColorPalette colorPalette = (ColorPalette) obj;
        return this.background == colorPalette.background && this.surface == colorPalette.surface && this.surfaceAlt == colorPalette.surfaceAlt && this.brand == colorPalette.brand && this.accent == colorPalette.accent && this.primaryFill == colorPalette.primaryFill && this.outlineText == colorPalette.outlineText && this.text == colorPalette.text && this.muted == colorPalette.muted && this.border == colorPalette.border && this.outline == colorPalette.outline && this.successFill == colorPalette.successFill && this.successText == colorPalette.successText && this.dangerFill == colorPalette.dangerFill && this.dangerText == colorPalette.dangerText && this.infoFill == colorPalette.infoFill && this.warningFill == colorPalette.warningFill;
    }

    /**
     * Starts from background's hash times 31, folds each further base colour from surface to
     * infoFill through HashUtils.combine with 31 in declaration order, then adds warningFill's
     * hash; it covers the same fields as equals, so equal palettes hash alike.
     */
    public final int hashCode() {
        return Integer.hashCode(this.warningFill) + HashUtils.combine(this.infoFill, HashUtils.combine(this.dangerText, HashUtils.combine(this.dangerFill, HashUtils.combine(this.successText, HashUtils.combine(this.successFill, HashUtils.combine(this.outline, HashUtils.combine(this.border, HashUtils.combine(this.muted, HashUtils.combine(this.text, HashUtils.combine(this.outlineText, HashUtils.combine(this.primaryFill, HashUtils.combine(this.accent, HashUtils.combine(this.brand, HashUtils.combine(this.surfaceAlt, HashUtils.combine(this.surface, Integer.hashCode(this.background) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    /**
     * Lists the base colours as decimal ints under the label AppColorPalette; role names are not
     * printed.
     */
    public final String toString() {
        return "AppColorPalette(background=" + this.background + ", surface=" + this.surface + ", surfaceAlt=" + this.surfaceAlt
                + ", brand=" + this.brand + ", accent=" + this.accent + ", primaryFill=" + this.primaryFill
                + ", outlineText=" + this.outlineText + ", text=" + this.text + ", muted=" + this.muted
                + ", border=" + this.border + ", outline=" + this.outline + ", successFill=" + this.successFill
                + ", successText=" + this.successText + ", dangerFill=" + this.dangerFill + ", dangerText="
                + this.dangerText + ", infoFill=" + this.infoFill + ", warningFill=" + this.warningFill + ")";
    }
}
