/*
 * Holds an ad's display settings: label text, bold flags, text size, colours and visibility flags,
 * each starting from a default. Colours are packed ARGB ints. Several fields, such as the divider,
 * text and label colours and the visibility flags, have setters but no getters here. Two setters
 * write to fields that also have setters of their own.
 */
package com.my.target.core.models;

import efoor.mmrtA;

public final class StyleConfig
{
    /**
     * The label starts as a constant from mmrtA.BIPQT rather than null; setLabel accepts any
     * value, including null.
     */
    private String label = mmrtA.BIPQT("");
    /**
     * Enabled starts true, while the bold flags start false.
     */
    private boolean enabled = true;
    private boolean boldTitle;
    private boolean boldDomain;
    private boolean boldAge;
    private boolean boldNote;
    private boolean boldPrice;
    /**
     * Starts at -1 and is returned unchanged by getTextSize, so readers must handle that value.
     */
    private int textSize = -1;
    /**
     * Colours are ARGB ints: 0xFFC5EAF8 has alpha FF, which is opaque, and red C5, green EA, blue
     * F8. Every explicit default here has a full alpha byte.
     */
    private int titleColor = 0xFFC5EAF8;
    private int descriptionColor = 0xFF0054A6;
    private int ctaTextColor = 0xFFffffff;
    private int ctaColor = 0xFF666666;
    private int domainColor = 0xFFb3b3b3;
    private int backgroundColor = 0xFF000000;
    private int buttonTextColor = 0xFF666666;
    private int borderColor = 0xFF888888;
    private int ratingColor = 0xFF888888;
    private int ctaBackgroundColor = 0xFF00AEF0;
    private int ctaPressedColor = 0xFF0076A9;
    private int ctaBorderColor = 0xFFffffff;
    /**
     * Theme is null by default. EngineFactory renders a section ad as HTML only when the theme
     * equals a specific constant, so a null theme leads to the carousel engine.
     */
    private String theme;
    /**
     * Colours without an initialiser start at 0, which as ARGB is fully transparent black.
     */
    private int dividerColor;
    private int textColor;
    private int ageRestrictionsColor;
    private int disclaimerColor;
    private int labelColor;
    /**
     * Visibility flags start false and change only through their setters.
     */
    private boolean iconVisible;
    private boolean ratingVisible;
    private boolean domainVisible;
    private boolean ageRestrictionsVisible;
    private boolean disclaimerVisible;
    private boolean closeVisible;

    public final String getLabel()
    {
        return label;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public final boolean isBoldTitle()
    {
        return boldTitle;
    }

    public final void setBoldTitle(boolean boldTitle)
    {
        this.boldTitle = boldTitle;
    }

    public final boolean isBoldDomain()
    {
        return boldDomain;
    }

    public final void setBoldDomain(boolean boldDomain)
    {
        this.boldDomain = boldDomain;
    }

    public final boolean isBoldAge()
    {
        return boldAge;
    }

    public final void setBoldAge(boolean boldAge)
    {
        this.boldAge = boldAge;
    }

    public final boolean isBoldNote()
    {
        return boldNote;
    }

    public final void setBoldNote(boolean boldNote)
    {
        this.boldNote = boldNote;
    }

    public final boolean isBoldPrice()
    {
        return boldPrice;
    }

    public final void setBoldPrice(boolean boldPrice)
    {
        this.boldPrice = boldPrice;
    }

    public final int getTextSize()
    {
        return textSize;
    }

    public final void setTextSize(int textSize)
    {
        // No range check is made; any int, including a negative one, is stored.
        this.textSize = textSize;
    }

    public final int getTitleColor()
    {
        return titleColor;
    }

    public final void setTitleColor(int titleColor)
    {
        this.titleColor = titleColor;
    }

    public final int getDescriptionColor()
    {
        return descriptionColor;
    }

    public final void setDescriptionColor(int descriptionColor)
    {
        this.descriptionColor = descriptionColor;
    }

    public final int getCtaTextColor()
    {
        return ctaTextColor;
    }

    public final void setCtaTextColor(int ctaTextColor)
    {
        this.ctaTextColor = ctaTextColor;
    }

    public final int getCtaColor()
    {
        return ctaColor;
    }

    public final void setCtaColor(int ctaColor)
    {
        this.ctaColor = ctaColor;
    }

    public final int getDomainColor()
    {
        return domainColor;
    }

    public final void setDomainColor(int domainColor)
    {
        this.domainColor = domainColor;
    }

    public final int getBackgroundColor()
    {
        return backgroundColor;
    }

    public final void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public final int getButtonTextColor()
    {
        return buttonTextColor;
    }

    public final void setButtonTextColor(int buttonTextColor)
    {
        this.buttonTextColor = buttonTextColor;
    }

    public final int getBorderColor()
    {
        return borderColor;
    }

    public final void setBorderColor(int borderColor)
    {
        this.borderColor = borderColor;
    }

    public final int getRatingColor()
    {
        return ratingColor;
    }

    public final void setRatingColor(int ratingColor)
    {
        this.ratingColor = ratingColor;
    }

    public final int getCtaBackgroundColor()
    {
        return ctaBackgroundColor;
    }

    public final void setCtaBackgroundColor(int ctaBackgroundColor)
    {
        this.ctaBackgroundColor = ctaBackgroundColor;
    }

    public final int getCtaPressedColor()
    {
        return ctaPressedColor;
    }

    public final void setCtaPressedColor(int ctaPressedColor)
    {
        this.ctaPressedColor = ctaPressedColor;
    }

    public final int getCtaBorderColor()
    {
        return ctaBorderColor;
    }

    public final void setCtaBorderColor(int ctaBorderColor)
    {
        this.ctaBorderColor = ctaBorderColor;
    }


    /**
     * Returns null when setTheme has never been called.
     */
    public final String getTheme()
    {
        return theme;
    }

    public final void setTheme(String theme)
    {
        this.theme = theme;
    }

    public final void setDividerColor(int dividerColor)
    {
        this.dividerColor = dividerColor;
    }

    public final void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    public final void setAgeRestrictionsColor(int ageRestrictionsColor)
    {
        this.ageRestrictionsColor = ageRestrictionsColor;
    }

    public final void setDisclaimerColor(int disclaimerColor)
    {
        this.disclaimerColor = disclaimerColor;
    }

    public final void setButtonColor(int buttonColor)
    {
        // Writes the same field as setCtaBackgroundColor, so whichever of the two is called last
        // wins.
        this.ctaBackgroundColor = buttonColor;
    }

    public final void setButtonPressedColor(int buttonPressedColor)
    {
        // Shares its field with setCtaPressedColor, so the later call decides the pressed colour.
        this.ctaPressedColor = buttonPressedColor;
    }

    public final void setLabelColor(int labelColor)
    {
        this.labelColor = labelColor;
    }

    public final void setIconVisible(boolean iconVisible)
    {
        this.iconVisible = iconVisible;
    }

    public final void setRatingVisible(boolean ratingVisible)
    {
        this.ratingVisible = ratingVisible;
    }

    public final void setDomainVisible(boolean domainVisible)
    {
        this.domainVisible = domainVisible;
    }

    public final void setAgeRestrictionsVisible(boolean ageRestrictionsVisible)
    {
        this.ageRestrictionsVisible = ageRestrictionsVisible;
    }

    public final void setDisclaimerVisible(boolean disclaimerVisible)
    {
        this.disclaimerVisible = disclaimerVisible;
    }

    public final void setCloseVisible(boolean closeVisible)
    {
        this.closeVisible = closeVisible;
    }
}
