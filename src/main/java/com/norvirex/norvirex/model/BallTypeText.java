package com.norvirex.norvirex.model;

/**
 * One ball of the live scoring strip: the text shown ("4", "1,wd", "2,nb"...), its kind (run, four,
 * six, extra, wicket), and for an extra its type (wide_ball, no_ball, bye, leg_bye) and runs.
 */
public class BallTypeText {
    public String text;
    public String type;
    public String extraType;
    public int extraRun;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }
}
