/*
 * Plain data holder for one app entry: package-style key, cover and icon links, description, title
 * and a sort priority, all set through the constructor.
 */
package com.pelveno.reader.model;

public class Apps {
    private String pkm;
    private String linkCover;
    private String linkIcon;
    private String des;
    private String title;
    private int priority;

    public Apps(String pkm, String linkCover, String linkIcon, String des, String title, int priority) {
        this.pkm = pkm;
        this.linkCover = linkCover;
        this.linkIcon = linkIcon;
        this.des = des;
        this.title = title;
        this.priority = priority;
    }

    public String getPkm() {
        return pkm;
    }

    public String getLinkCover() {
        return linkCover;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public String getDes() {
        return des;
    }

    public String getTitle() {
        return title;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Priority is the only field that can change after construction.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        // Lists every field for logging; null fields print as the text null.
        return "Apps{" +
                "pkm='" + pkm + '\'' +
                ", linkCover='" + linkCover + '\'' +
                ", linkIcon='" + linkIcon + '\'' +
                ", des='" + des + '\'' +
                ", title='" + title + '\'' +
                ", priority=" + priority +
                '}';
    }
}
