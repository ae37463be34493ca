/*
 * Plain data holder for one language choice: a display name, a tab value, and a selection flag
 * that starts as false.
 */
package com.cylaVik.Search.bean;

public class LanguageSetBean {

    private String langName;
    private String langTab;
    /**
     * Must not be set to null, because the adapter unboxes it directly in an if condition.
     */
    private Boolean isCheck = false;

    public String getLangName() {
        return langName;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    public String getLangTab() {
        return langTab;
    }

    public void setLangTab(String langTab) {
        this.langTab = langTab;
    }
}
